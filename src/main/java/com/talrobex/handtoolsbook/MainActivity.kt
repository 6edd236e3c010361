/*
 * Runs the app's main screen: a scrolling list of twenty hand tools, a bottom navigation bar and a
 * side drawer. onCreate wires everything. It loads ads through AdsManager, attaches listeners to
 * both menus, builds the card list and maps each tapped row to its own tool screen. Every launch
 * goes through safedkStartActivity, which logs the call and then starts the intent, ignoring a
 * missing handler; this covers share choosers, store pages and tool screens alike. The drawer and
 * toggle set up in onCreate are later read by onOptionsItemSelected and onBackPressed, so both
 * rely on onCreate having run first.
 */
package com.talrobex.handtoolsbook

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.safedk.android.utils.Logger

class MainActivity : AppCompatActivity() {

    /**
     * Both exit dialogs, the bottom bar's Exit item and the back press, open only while this flag
     * is false.
     */
    private var exit = false

    /**
     * Both strings hold the same store URI. shareapps goes out as plain share text, while rateapps
     * is parsed into a Uri and opened with ACTION_VIEW.
     */
    private val shareapps = "market://details?id=com.talrobex.handtoolsbook"
    private val rateapps = "market://details?id=com.talrobex.handtoolsbook"

    /**
     * All four are assigned in onCreate. onOptionsItemSelected and onBackPressed read dwLayout and
     * abdToggle, and reading any of these before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dwLayout: DrawerLayout
    private lateinit var abdToggle: ActionBarDrawerToggle
    private lateinit var nView: NavigationView
    private lateinit var mListView: ListView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        //action bar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Removes the action bar shadow. The !! here and on the line above throw if the theme
        // supplies no action bar, so the activity's theme must provide one.
        supportActionBar!!.elevation = 0f

        // Called once here and again in onRestart, so each return to this screen triggers another
        // load.
        AdsManager.load(this)

        // Bottom navigation
        val newnavi = findViewById<BottomNavigationView>(R.id.new_menu)
        // One handler serves all four bottom items. An item id outside them matches no branch and
        // still returns true.
        newnavi.setOnNavigationItemSelectedListener { menuItem ->
            // Handle menu item selection
            // Return true to display the item as the selected item

            when (menuItem.itemId) {

                // Sends the store URI as plain text through a system chooser, so the user picks
                // the receiving app.
                R.id.Share_talrobex -> {
                    val sharevia = Intent(Intent.ACTION_SEND)
                    sharevia.type = "text/plain"
                    sharevia.putExtra(Intent.EXTRA_SUBJECT, "Ferty App Store")
                    sharevia.putExtra(Intent.EXTRA_TEXT, shareapps)
                    safedkStartActivity(this, Intent.createChooser(sharevia, "Share Via"))
                }

                // The toast appears before the launch, so it still shows when no app can open the
                // store URI and the launch is quietly skipped.
                R.id.Rate_talrobex -> {
                    Toast.makeText(this, "Thanks for Rating.", Toast.LENGTH_SHORT).show()
                    safedkStartActivity(this, Intent(Intent.ACTION_VIEW, Uri.parse(rateapps)))
                }

                R.id.Exit_talrobex -> {
                    if (!exit) {
                        // Not cancelable, so back presses and outside taps leave it open. Only its
                        // two cards close it: cancel dismisses it, and exit finishes this
                        // activity.
                        val cd = Dialog(this)
                        cd.setContentView(R.layout.appexit)
                        cd.setCancelable(false)
                        // Clears the default window background so only the layout's own shapes are
                        // visible around the cards.
                        cd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        cd.show()
                        val btn_cansel = cd.findViewById<CardView>(R.id.btn_cansel)
                        val btn_exit = cd.findViewById<CardView>(R.id.btn_exit)
                        btn_exit.setOnClickListener { finish() }
                        btn_cansel.setOnClickListener { cd.dismiss() }
                    }
                }

                R.id.about_talrobex -> {
                    val aboutdialog = AlertDialog.Builder(this)
                    aboutdialog.setView(R.layout.fertyappstoreactivity_about)
                    // AlertDialog closes itself after the neutral button is pressed. This handler
                    // then thanks the user and opens the store page.
                    aboutdialog.setNeutralButton(R.string.alert) { dialog, which ->
                        Toast.makeText(this, "Thanks for Comment", Toast.LENGTH_SHORT).show()
                        safedkStartActivity(this, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talrobex.handtoolsbook")))}
                    aboutdialog.show()
                }
            }
            true
        }


        // DrawerLayout
        dwLayout = findViewById(R.id.newmyDrawerLayout)
        // Ties the drawer to the action bar's home button. The two string resources describe the
        // open and close actions for accessibility.
        abdToggle = ActionBarDrawerToggle(this, dwLayout, R.string.open, R.string.close)

        dwLayout.addDrawerListener(abdToggle)
        // Runs after the listener is added so the toggle's icon matches the drawer's current
        // state.
        abdToggle.syncState()

        nView = findViewById(R.id.newnavigation_menu)
        // Only Home, Share and Send close the drawer. Policy and Update leave it open behind their
        // dialog or the store page.
        nView.setNavigationItemSelectedListener { menuItem ->
            // Handle menu item selection
            // Return true to display the item as the selected item

            when (menuItem.itemId) {
                R.id.talrobex_Home -> dwLayout.closeDrawer(GravityCompat.START)
                R.id.talrobex_Policy -> {
                    // Shows the policy layout with no buttons, so the user dismisses it with back
                    // or an outside tap, which AlertDialog allows by default.
                    val privecy = AlertDialog.Builder(this)
                    privecy.setView(R.layout.fertyappstorepolicy)
                    privecy.show()
                }

                R.id.talrobex_Share -> {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    share.putExtra(Intent.EXTRA_SUBJECT, "Ferty App Store")
                    share.putExtra(Intent.EXTRA_TEXT, "market://details?id=com.talrobex.handtoolsbook")
                    safedkStartActivity(this, Intent.createChooser(share, "Share Via"))
                    dwLayout.closeDrawer(GravityCompat.START)
                }

                // Same chooser flow as the Share item, differing only in the subject line.
                R.id.talrobex_Send -> {
                    val sendem = Intent(Intent.ACTION_SEND)
                    sendem.type = "text/plain"
                    sendem.putExtra(Intent.EXTRA_SUBJECT, "visit Ferty App Store")
                    sendem.putExtra(Intent.EXTRA_TEXT, "market://details?id=com.talrobex.handtoolsbook")
                    safedkStartActivity(this, Intent.createChooser(sendem, "Share Via"))
                    dwLayout.closeDrawer(GravityCompat.START)
                }

                R.id.talrobex_Update -> {
                    // Like Rate, the toast shows even if no app can open the store URI.
                    Toast.makeText(this, "Thanks for checking update!", Toast.LENGTH_LONG).show()
                    safedkStartActivity(this, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talrobex.handtoolsbook")))
                }
            }
            true
        }

        // list view
        mListView = findViewById(R.id.listView)

        // List order is significant: row N opens TalrobexN+1 in the click listener below. The
        // list has 20 rows, positions 0 to 19, so adding, removing or reordering a row must be
        // matched there.
        val img = ArrayList<TalrobexCard>()
        img.add(TalrobexCard("drawable://" + R.drawable.knife, "Knife"))
        img.add(TalrobexCard("drawable://" + R.drawable.scissors, "Scissors"))
        img.add(TalrobexCard("drawable://" + R.drawable.screwdriver, "Screwdriver"))
        img.add(TalrobexCard("drawable://" + R.drawable.file, "File"))
        img.add(TalrobexCard("drawable://" + R.drawable.tapanddie, "Tap and die"))
        img.add(TalrobexCard("drawable://" + R.drawable.chisel, "Chisel"))
        img.add(TalrobexCard("drawable://" + R.drawable.saw, "Saw"))
        img.add(TalrobexCard("drawable://" + R.drawable.hammer, "Hammer"))
        img.add(TalrobexCard("drawable://" + R.drawable.plier, "Pliers"))
        img.add(TalrobexCard("drawable://" + R.drawable.mallet, "Mallet"))
        img.add(TalrobexCard("drawable://" + R.drawable.reamer, "Reamer"))
        img.add(TalrobexCard("drawable://" + R.drawable.gauage_block, "Gauge block"))
        img.add(TalrobexCard("drawable://" + R.drawable.wrench, "Wrench"))
        img.add(TalrobexCard("drawable://" + R.drawable.punch, "Punch"))
        img.add(TalrobexCard("drawable://" + R.drawable.plumbers_snake, "Plumbers Snake"))
        img.add(TalrobexCard("drawable://" + R.drawable.counterbore, "Counterbore"))
        img.add(TalrobexCard("drawable://" + R.drawable.screw_extractor, "Screw extractor"))
        img.add(TalrobexCard("drawable://" + R.drawable.tube_bending, "Tube bending"))
        img.add(TalrobexCard("drawable://" + R.drawable.cutting_tool, "Cutting tool"))
        img.add(TalrobexCard("drawable://" + R.drawable.cutting_tool, "Hand Scraper"))

        // Each row is built from the cardview layout, with img as the backing list.
        val adapter = TalrobexCustomListAdapter(this, R.layout.fertyappstoreactivity_cardview, img)
        mListView.adapter = adapter
        // Each position has its own if, and a position with no branch does nothing. For example,
        // tapping Tap and die at position 4 shows the toast, starts Talrobex5 and then calls
        // AdsManager.showNext.
        mListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position == 0) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex1::class.java))
                // Inside this listener, this is MainActivity and intent is this activity's own
                // launch intent, not the tool intent built on the line above.
                AdsManager.showNext(this, intent)
            }
            if (position == 1) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex2::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 2) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex3::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 3) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex4::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 4) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex5::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 5) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex6::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 6) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex7::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 7) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex8::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 8) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex9::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 9) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex10::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 10) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex11::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 11) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex12::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 12) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex13::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 13) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex14::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 14) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex15::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 15) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex16::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 16) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex17::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 17) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex18::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 18) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex19::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 19) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safedkStartActivity(this, Intent(this@MainActivity, Talrobex20::class.java))
                AdsManager.showNext(this, intent)
            }
        }

    }

    /**
     * The toggle consumes the home button press and opens or closes the drawer. Any other item
     * falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (abdToggle.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * super is never called, so a back press alone never closes this screen. An open drawer closes
     * first; otherwise the exit dialog appears, and only its exit card calls finish.
     */
    public override fun onBackPressed() {
        if (dwLayout.isDrawerOpen(GravityCompat.START)) {
            dwLayout.closeDrawer(GravityCompat.START)
        } else if (!exit) {
            // Builds the same dialog as the bottom bar's Exit item, so changes to one should be
            // matched in the other.
            val cd = Dialog(this)
            cd.setContentView(R.layout.appexit)
            cd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            cd.setCancelable(false)
            cd.show()
            val btn_exit = cd.findViewById<CardView>(R.id.btn_exit)
            val btn_cansel = cd.findViewById<CardView>(R.id.btn_cansel)
            btn_exit.setOnClickListener { finish() }
            btn_cansel.setOnClickListener { cd.dismiss() }
        }
    }

    /**
     * Runs when the activity comes back from the stopped state, for instance on returning from a
     * tool screen, and loads ads again.
     */
    override fun onRestart() {
        super.onRestart()
        AdsManager.load(this)
    }

    companion object {
        // Logs the call, then starts the activity unless the intent is null or no app handles it
        @JvmStatic
        fun safedkStartActivity(activity: MainActivity, intent: Intent?) {
            // The message is logged before the null check, so even a call with a null intent is
            // logged.
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/talrobex/handtoolsbook/MainActivity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // A store link on a device with no store app has no handler; nothing is started then.
            try {
                // Share paths pass a chooser intent here. The rate, update and comment paths pass
                // a direct view intent for the store URI, which is the case the catch below
                // covers.
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
