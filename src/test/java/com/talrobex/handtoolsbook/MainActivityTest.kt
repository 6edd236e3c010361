/*
 * Drives MainActivity as a user would, through list taps, bottom bar and drawer items, dialog
 * buttons and the back key. It then checks the intents started, the latest toast and dialog, and
 * the ad flag. JUnit makes a new instance for each test, so every test gets a fresh activity from
 * the field initializers. The helpers read started intents in order from the activity's shadow,
 * and each check consumes one intent.
 */
package com.talrobex.handtoolsbook

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup runs create, start and resume, so the views looked up by the next fields exist; these
     * fields depend on this order.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val list = activity.findViewById<ListView>(R.id.listView)
    private val drawer = activity.findViewById<DrawerLayout>(R.id.newmyDrawerLayout)

    /**
     * Setting selectedItemId calls the bar's selection listener just as a tap does. The home
     * parameter lets the exit test use its own activity.
     */
    private fun bottom(id: Int, home: MainActivity = activity) { home.findViewById<BottomNavigationView>(R.id.new_menu).selectedItemId = id }
    /**
     * performIdentifierAction reaches the navigation item listener without opening the drawer.
     */
    private fun drawerItem(id: Int) { activity.findViewById<NavigationView>(R.id.newnavigation_menu).menu.performIdentifierAction(id, 0) }

    private fun assertPicture(picture: Int, view: ImageView) =
        assertEquals(picture, shadowOf(view.drawable).createdFromResId)

    private val store = "market://details?id=com.talrobex.handtoolsbook"

    private fun assertStorePageOpened() {
        // nextStartedActivity removes the intent from the shadow's queue, and it gives null when
        // nothing more was started.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(store, started.dataString)
    }

    private fun assertShared(subject: String) {
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        // The chooser wraps the real send intent under EXTRA_INTENT.
        val send = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** DrawerLayout moves its drawer only while it is drawn. */
    private fun settle() {
        val canvas = Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888))
        repeat(30) {
            // Thirty rounds of 50 ms give 1.5 s of looper time for the drawer animation to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            activity.window.decorView.draw(canvas)
        }
    }

    @Test
    fun homeShowsTheActionBarTheToolListAndTheBottomBar() {
        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.new_menu).visibility)
        // The 20 rows match the screens Talrobex1 to Talrobex20.
        assertEquals(20, list.adapter.count)
        for ((position, name, picture) in listOf(Triple(0, "Knife", R.drawable.knife), Triple(19, "Hand Scraper", R.drawable.cutting_tool))) {
            // A null convertView makes the adapter inflate a fresh row.
            val row = list.adapter.getView(position, null, list)
            assertEquals(name, row.findViewById<TextView>(R.id.cardName).text)
            assertPicture(picture, row.findViewById(R.id.cardImage))
        }
    }

    @Test
    fun tappingARowOpensItsToolAndUsesTheLoadedAd() {
        val cases = listOf(
            arrayOf(0, Talrobex1::class.java, "Knife", R.drawable.knife, R.string.knife),
            arrayOf(19, Talrobex20::class.java, "Hand Scraper", R.drawable.cutting_tool, R.string.hand_scraper))
        for ((position, screen, name, picture, text) in cases) {
            // The row view and position are passed through; the id 0 is not checked anywhere.
            list.performItemClick(list.adapter.getView(position as Int, null, list), position, 0)
            assertEquals("Thanks for View", ShadowToast.getTextOfLatestToast())
            // The click used up the loaded ad, so the flag is false until the home activity loads
            // one again.
            assertFalse(AdsManager.loaded)
            val started = shadowOf(activity).nextStartedActivity
            // Only the target class is compared; the intent's extras are not checked.
            assertEquals((screen as Class<*>).name, started.component!!.className)
            @Suppress("UNCHECKED_CAST")
            val detail = Robolectric.buildActivity(screen as Class<Activity>, started).setup().get()
            // The title checked here is the activity's label.
            assertEquals(name, detail.title)
            assertPicture(picture as Int, detail.findViewById(R.id.detailImage))
            assertEquals(activity.getString(text as Int), detail.findViewById<TextView>(R.id.detailText).text)
            // Taking the home screen through stop and restart must load a new ad before the next
            // case.
            controller.pause().stop().restart().start().resume()
            assertTrue(AdsManager.loaded)
        }
        // Using up the ad and then setting up a second MainActivity checks that creating the home
        // screen loads an ad too.
        AdsManager.showNext(activity, null)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(AdsManager.loaded)
    }

    @Test
    fun shareItemsSendTheStoreAddress() {
        bottom(R.id.Share_talrobex)
        assertShared("Ferty App Store")
        drawerItem(R.id.talrobex_Share)
        assertShared("Ferty App Store")
        drawerItem(R.id.talrobex_Send)
        // The drawer's Send item uses a different subject from both Share items.
        assertShared("visit Ferty App Store")
    }

    @Test
    fun rateUpdateAndAboutOpenTheStorePage() {
        bottom(R.id.Rate_talrobex)
        assertEquals("Thanks for Rating.", ShadowToast.getTextOfLatestToast())
        assertStorePageOpened()
        drawerItem(R.id.talrobex_Update)
        assertEquals("Thanks for checking update!", ShadowToast.getTextOfLatestToast())
        assertStorePageOpened()
        bottom(R.id.about_talrobex)
        val about = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(about.isShowing)
        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // The button's click is handled through a posted message, so the looper must run before
        // the toast and the intent exist.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Thanks for Comment", ShadowToast.getTextOfLatestToast())
        assertStorePageOpened()
    }

    @Test
    fun policyShowsItsDialog() {
        drawerItem(R.id.talrobex_Policy)
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }

    @Test
    fun exitDialogCancelsOrFinishes() {
        // The exit dialog is opened two ways, by the bottom item and by the back key. Each way
        // gets a new activity, so finishing it leaves the shared one alone.
        for (open in listOf<(MainActivity) -> Unit>({ bottom(R.id.Exit_talrobex, it) }, { it.onBackPressed() })) {
            val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            open(home)
            val cancel = ShadowDialog.getLatestDialog()
            cancel.findViewById<View>(R.id.btn_cansel).performClick()
            assertFalse(cancel.isShowing)
            assertFalse(home.isFinishing)
            open(home)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_exit).performClick()
            assertTrue(home.isFinishing)
        }
    }

    @Test
    fun homeButtonOpensTheDrawerAndHomeOrBackCloseIt() {
        for (close in listOf({ drawerItem(R.id.talrobex_Home) }, { activity.onBackPressed() })) {
            // A RoboMenuItem with android.R.id.home imitates a tap on the action bar's home
            // button.
            activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
            settle()
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            close()
            settle()
            // isDrawerVisible is stricter than isDrawerOpen, because it is false only once the
            // drawer is fully off screen.
            assertFalse(drawer.isDrawerVisible(GravityCompat.START))
        }
        // Back with the drawer open only closes the drawer; it never opens the exit dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun startHelperIgnoresANullIntent() {
        // A null intent must start nothing and must not throw.
        MainActivity.safedkStartActivity(activity, null)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
