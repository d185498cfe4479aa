/*
 * Runs MyDynamicWidgetRecyclerAdapter in a RecyclerView set as an Activity's content under
 * Robolectric. It checks the row texts, removal of a row, clicks, and that a reused row keeps
 * nothing of the item bound before. The fields build, in declaration order, the model, the
 * adapter, the activity and the list. JUnit makes a new instance for each test, so each test
 * starts from this fresh three-row list and zero clicks.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WidgetListTest {

    private var clicks = 0

    private val model = MyDynamicWidgetListModel().apply {
        add(TextWidgetCpzp().apply { text = "<b>Pobočky</b>"; setOnClickListener { clicks++ } })
        add(OsvcWidget().apply { date = "01/2020"; money = "2 544 Kč" })
        add(TextWidgetCpzp().apply { text = "Bez odkazu" })
    }

    /**
     * Comes after model, which updateData reads here. It is handed the model object itself, which
     * the removal test changes and then only notifies about.
     */
    private val adapter = MyDynamicWidgetRecyclerAdapter(appContext, MyMapperContext()).apply { updateData(this@WidgetListTest.model) }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private val list = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        adapter = this@WidgetListTest.adapter
        activity.setContentView(this)
        // Without this first layout the list has no child rows yet.
        layOut()
    }

    /**
     * Runs the work queued on the main looper, including the pending layout of the list.
     */
    private fun layOut() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects, row by row, the texts of whichever of the three views each row has; the OSVC row
     * gives its date and then its money.
     */
    private fun texts(): List<String> = (0 until list.childCount).flatMap { i ->
        val row = list.getChildAt(i)
        listOf(R.id.textView, R.id.dateTextView, R.id.moneyTextView).mapNotNull { row.findViewById<TextView>(it)?.text?.toString() }
    }

    @Test
    fun modelRowsShowTheirTexts() {
        // The bold tags of the first row do not appear in its text.
        assertEquals(listOf("Pobočky", "01/2020", "2 544 Kč", "Bez odkazu"), texts())
    }

    @Test
    fun removingFromTheModelUpdatesTheList() {
        model.remove(1)
        adapter.notifyItemRemoved(1)
        layOut()
        assertEquals(listOf("Pobočky", "Bez odkazu"), texts())
    }

    @Test
    fun rowWithListenerFiresAndRowWithoutIsGreyAndInert() {
        // performClick is true only when a click listener ran.
        assertTrue(list.getChildAt(0).performClick())
        assertEquals(1, clicks)
        val plain = list.getChildAt(2)
        assertFalse(plain.isClickable)
        assertEquals(ContextCompat.getColor(appContext, R.color.gray), plain.findViewById<TextView>(R.id.textView).currentTextColor)
    }

    /**
     * Uses Moshi with reflective Kotlin support; the !! makes a JSON null fail the test.
     */
    private inline fun <reified T> item(json: String): T = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(T::class.java).fromJson(json)!!

    /** Shows [widget] alone in the list, in the row view of the widget shown before; returns that row. */
    private fun show(widget: MyDynamicWidget): View {
        adapter.updateData(MyDynamicWidgetListModel().apply { add(widget) })
        layOut()
        return list.getChildAt(0)
    }

    @Test
    fun aReusedRowAnswersOnlyForTheItemBoundNow() {
        val phone = """{"telefon":"603123456","tel":"603123456","web":"www.lekarna.cz","adresa":"Ostrava","gps":"49.8, 18.2"}"""
        val rows = listOf<(String) -> MyDynamicWidget>(
            { W.doctorMapInfoWidget(item(it)) }, { W.pharmacyWidget(item(it)) }, { W.emergencyWidget(item(it)) },
            { EmergencyDetailWidget().apply { emergency = item(it) } }, { DoctorDetailWidget().apply { doctorL = item(it) } },
            { DoctorDetailWidget().apply { doctor = item(it) } })
        for (row in rows) {
            // The full item leaves phone, web and address content in the row. Binding the empty
            // item into the same view must clear or disarm all of it.
            show(row(phone))
            val now = show(row("{}"))
            assertEquals(0, now.findViewById<ViewGroup>(R.id.phoneNumberContentLinearLayout).childCount)
            listOf(R.id.webLinearLayout, R.id.addressLinearLayout).forEach { assertFalse(now.findViewById<View>(it)?.performClick() ?: false) }
        }
        show(DoctorWidget().apply { doctor = item(phone) })
        show(DoctorWidget().apply { doctor = item("""{"nazev":"MUDr. Bez telefonu"}""") }).findViewById<View>(R.id.phoneNumberLinearLayout).performClick()
        // nextStartedActivity gives the oldest start not yet taken, so null means no click in this
        // test started anything.
        assertNull(shadowOf(activity).nextStartedActivity)

        val heard = mutableListOf<String?>()
        val filter = FilterWidget().apply { checked = true; checkedChanged = { heard += "filter $it" } }
        show(filter)
        // Rebinding the row to a fresh filter must not fire the old listener or uncheck the old
        // item.
        show(FilterWidget())
        show(EditInteractionWidget().apply { delegate = object : IEditTextWidgetDelegate { override fun textChaged(text: String?) { heard += text } } })
        show(EditInteractionWidget().apply { text = "jiný" })
        assertTrue(filter.checked)
        // Exactly one empty text arrives, heard by the first edit widget's delegate; nothing
        // arrives for jiný or for the filter.
        assertEquals(listOf(""), heard)
    }
}
