/*
 * Gives each of twenty tool screens its own activity class, which only passes a picture resource
 * and a string resource to a shared base activity. The base activity lays out the detail view and
 * fills it in onCreate, so adding a tool takes one new subclass line.
 */
package com.talrobex.handtoolsbook

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Detail screen of one tool: the action bar shows its name (the activity's label), below it its
 * picture and a short text. TalrobexN is row N-1 of MainActivity's list.
 */
open class TalrobexDetail(private val picture: Int, private val text: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the lookups below, or findViewById finds no views and the
        // next lines throw.
        setContentView(R.layout.talrobex_detail)
        findViewById<ImageView>(R.id.detailImage).setImageResource(picture)
        // setText with an Int reads a string resource, so the text argument must be a string
        // resource id and is never shown as a number.
        findViewById<TextView>(R.id.detailText).setText(text)
    }
}

class Talrobex1 : TalrobexDetail(R.drawable.knife, R.string.knife)
class Talrobex2 : TalrobexDetail(R.drawable.scissors, R.string.scissors)
class Talrobex3 : TalrobexDetail(R.drawable.screwdriver, R.string.screwdriver)
class Talrobex4 : TalrobexDetail(R.drawable.file, R.string.file)
class Talrobex5 : TalrobexDetail(R.drawable.tapanddie, R.string.tapanddie)
class Talrobex6 : TalrobexDetail(R.drawable.chisel, R.string.chisel)
class Talrobex7 : TalrobexDetail(R.drawable.saw, R.string.saw)
class Talrobex8 : TalrobexDetail(R.drawable.hammer, R.string.hammer)
class Talrobex9 : TalrobexDetail(R.drawable.plier, R.string.plier)
class Talrobex10 : TalrobexDetail(R.drawable.mallet, R.string.mallet)
class Talrobex11 : TalrobexDetail(R.drawable.reamer, R.string.reamer)
class Talrobex12 : TalrobexDetail(R.drawable.gauage_block, R.string.gauage_block)
class Talrobex13 : TalrobexDetail(R.drawable.wrench, R.string.wrench)
class Talrobex14 : TalrobexDetail(R.drawable.punch, R.string.punch)
class Talrobex15 : TalrobexDetail(R.drawable.plumbers_snake, R.string.plumbers_snake)
class Talrobex16 : TalrobexDetail(R.drawable.counterbore, R.string.counterbore)
class Talrobex17 : TalrobexDetail(R.drawable.screw_extractor, R.string.screw_extractor)
class Talrobex18 : TalrobexDetail(R.drawable.tube_bending, R.string.tube_bending)
class Talrobex19 : TalrobexDetail(R.drawable.cutting_tool, R.string.cutting_tool)
/**
 * This screen uses the cutting_tool picture, the same as Talrobex19, but has its own hand_scraper
 * text; the test for row 19 expects this pair.
 */
class Talrobex20 : TalrobexDetail(R.drawable.cutting_tool, R.string.hand_scraper)
