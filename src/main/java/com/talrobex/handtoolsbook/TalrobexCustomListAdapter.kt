/*
 * Turns a list of TalrobexCard rows into views: for each position it reuses or inflates the row
 * layout, then writes the card's name and turns its picture address back into a resource id.
 */
package com.talrobex.handtoolsbook

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

/** Shows each TalrobexCard in the given row layout: its picture and its name. */
class TalrobexCustomListAdapter(context: Context, private val resource: Int, objects: ArrayList<TalrobexCard>) :
    ArrayAdapter<TalrobexCard>(context, resource, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is. A new row is inflated without attaching, because the
        // ListView adds it itself.
        val row = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val card = getItem(position)!!
        row.findViewById<TextView>(R.id.cardName).text = card.title
        row.findViewById<ImageView>(R.id.cardImage).setImageResource(card.imgURL.removePrefix("drawable://").toInt())
        return row
    }
}
