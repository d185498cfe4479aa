/*
 * Builds and preconfigures the screen widgets used across the app, some from the et_kutils
 * widgetBase library and the rest from this package. Each function constructs a widget and fills
 * its properties inside apply, so the caller gets back a ready widget with its data, listeners,
 * padding and colors already set. The factory keeps no state and its functions do not depend on
 * one another, so they can be called in any order. The screen code only adds the returned widgets
 * to its layout. Sizes written as N.dp go into the widgets' fields whose names end in Px.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Typeface
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import cz.drasania.zdravivmobilu.BuildConfig
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.Dokument
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.Lekar
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic
import cz.drasania.zdravivmobilu.network.model.Pozadavek
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.NoDataWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.VersionTextWidget

import java.util.TreeMap

/**
 * Every function calls a constructor on each call, so two calls never return the same widget
 * instance, even with equal arguments.
 */
object W {
    fun sortWidget() = SortWidget()

    fun filerWidget() = FilterWidget()

    /**
     * Plain text widget: links inside the text take the accent color, and the text uses the Roboto
     * regular font resource.
     */
    fun textWidget(text: String) = TextWidget().apply {
        this.text = text
        this.linkColor = R.color.colorAccent
        this.fontRes = R.font.roboto_regular
    }

    /**
     * The image widget spans the parent width, but CENTER_INSIDE only shrinks a drawable larger
     * than the view and never enlarges a smaller one, and LEFT gravity places the widget at the
     * start.
     */
    fun imageWidget(drawableRes: Int) = ImageWidget().apply {
        this.drawableRes = drawableRes
        this.scaleType = ImageView.ScaleType.CENTER_INSIDE
        this.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
        this.gravity = Gravity.LEFT
    }

    /**
     * drawableLeft and subtitle may be null, so the same factory serves buttons with or without an
     * icon or a second line. Vertical padding is 0 and horizontal padding is 6dp on each side.
     */
    fun basicButton(drawableLeft: Int?, title: String, onClickListener: View.OnClickListener, subtitle: String? = null) = BasicButtonWidget().apply {
        this.title = title
        this.subtitle = subtitle
        this.iconRes = drawableLeft
        this.onClickListener = onClickListener
        this.paddingTopPx = 0
        this.paddingBottomPx = 0
        this.paddingLeftPx = 6.dp
        this.paddingRightPx = 6.dp
    }

    /**
     * Only the click listener is configured, and all four outer paddings are 0, so the widget's
     * edges touch its neighbours.
     */
    fun doneRedSearchButtonBlueBg(onClickListener: View.OnClickListener) = DrugsSearchButtonWidget().apply {
        this.onClickListener = onClickListener
        this.paddingTopPx = 0
        this.paddingBottomPx = 0
        this.paddingLeftPx = 0
        this.paddingRightPx = 0
    }

    /**
     * Two sets of padding are set to 16dp here: the paddingButton* fields, with the one named
     * paddungButtonBottomPx among them, and the widget's own padding* fields. The text is white on
     * the accent background and is centered.
     */
    fun doneRedButton(text: String, onClickListener: View.OnClickListener) = ButtonWidget().apply {
        this.text = text
        this.textColorRes = R.color.white
        this.onClickListener = onClickListener
        this.backgroundButtonColorRes = R.color.colorAccent
        this.paddungButtonBottomPx = 16.dp
        this.paddingButtonLeftPx = 16.dp
        this.paddingButtonRightPx = 16.dp
        this.paddingButtonTopPx = 16.dp
        this.paddingBottomPx = 16.dp
        this.paddingLeftPx = 16.dp
        this.paddingRightPx = 16.dp
        this.paddingTopPx = 16.dp
        this.gravity = Gravity.CENTER
    }

    /**
     * The background color comes from the caller, while the text color and the fixed 80dp height
     * are the same for every button. The bottom outer padding is 0 and the top is 16dp, so between
     * two such buttons stacked vertically lies only the lower one's 16dp top padding.
     */
    fun doneBlueButton(text: String, onClickListener: View.OnClickListener, colorRes: Int) = ButtonWidget().apply {
        this.text = text
        this.heightPx = 80.dp
        this.textColorRes = R.color.blueButtonTextColor
        this.onClickListener = onClickListener
        this.backgroundButtonColorRes = colorRes
        this.paddungButtonBottomPx = 16.dp
        this.paddingButtonLeftPx = 16.dp
        this.paddingButtonRightPx = 16.dp
        this.paddingButtonTopPx = 16.dp
        this.typeFace = Typeface.NORMAL
        this.paddingBottomPx = 0.dp
        this.paddingLeftPx = 16.dp
        this.paddingRightPx = 16.dp
        this.paddingTopPx = 16.dp
        this.gravity = Gravity.CENTER
    }

    /**
     * Version name, version code and build time are read from BuildConfig, which is generated at
     * build time. The text sits at the bottom, centered horizontally, with 36dp of space beneath
     * it.
     */
    fun versionWidget() = VersionTextWidget().apply {
        this.versionName = BuildConfig.VERSION_NAME
        this.versionCode = BuildConfig.VERSION_CODE
        this.buildDate = BuildConfig.BUILD_TIME
        this.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        this.textColorRes = R.color.gray
        this.paddingBottomPx = 36.dp
        this.fontRes = R.font.roboto_regular
    }

    fun loginWidget() = LoginWidget()

    fun generatorWidget() = GeneratorWidget()

    /**
     * delegate defaults to null, so a checkbox group can be shown without anyone being notified.
     * All four paddings are 0.
     */
    fun checkBoxWidget(checkGroup: CheckListGroup, delegate: ICheckBoxWidgetDelegate? = null) = CheckBoxWidget().apply {
        this.group = checkGroup
        this.paddingBottomPx = 0
        this.paddingLeftPx = 0
        this.paddingRightPx = 0
        this.paddingTopPx = 0
        this.delegate = delegate
    }

    fun webviewWidget(data: String) = WebviewWidget().apply {
        this.data = data
    }

    /**
     * Because names is a TreeMap, its entries are ordered by the natural String order of the keys,
     * which is case-sensitive: "Zdena" sorts before "adam", because uppercase letters compare
     * lower.
     */
    fun namePickerWidget(title: String, names: TreeMap<String, Spanned>): NamePickerWidget = NamePickerWidget().apply {
        this.names = names
        this.title = title
    }

    fun datePickerWidget(): DatePickerWidget = DatePickerWidget()

    fun expenseWidget(): ExpenseWidget = ExpenseWidget()

    /**
     * Thin separator line: a SpaceWidget 1dp high, filled with the separator color.
     */
    fun separatorWidget(): SpaceWidget = SpaceWidget().apply {
        this.heightPx = 1.dp
        this.color = R.color.separator_color
    }

    /**
     * weight 1 lets the placeholder take up the space left over in a weighted parent. The message
     * is a fixed Czech string, not a string resource.
     */
    fun noDataWidget(): NoDataWidget = NoDataWidget().apply {
        this.weight = 1
        this.resColor = R.color.colorPrimary
        this.text = "Nejsou načtena data"
    }

    fun moneyWidget(title: String, money: String): MoneyWidget = MoneyWidget().apply {
        this.paddingTopPx = 0
        this.money = money
        this.title = title
    }

    /**
     * cards is nullable and is handed to the widget unchanged; an empty map and null both reach it
     * as they are.
     */
    fun ehicWidget(cards: Map<String, PojistenecEhic>?): EhicWidget = EhicWidget().apply {
        this.cards = cards
    }

    fun doctorWidget(doctor: Lekar): DoctorWidget = DoctorWidget().apply {
        this.doctor = doctor
    }

    /**
     * Of the two overloads, this one takes a Lekar and stores it in doctorL, while the other
     * stores a Doctor in doctor. Both use the same layout: top, left and right padding 0 and
     * weight 1.
     */
    fun doctorDetailWidget(doctor: Lekar): DoctorDetailWidget =
        DoctorDetailWidget().apply {
            this.doctorL = doctor
            this.paddingTopPx = 0
            this.paddingLeftPx = 0
            this.paddingRightPx = 0
            this.paddingRightPx = 0
            this.weight = 1
        }

    fun doctorDetailWidget(doctor: Doctor): DoctorDetailWidget =
        DoctorDetailWidget().apply {
            this.doctor = doctor
            this.paddingTopPx = 0
            this.paddingLeftPx = 0
            this.paddingRightPx = 0
            this.paddingRightPx = 0
            this.weight = 1
        }

    /**
     * Uses the same layout as the doctor detail widgets, with top, left and right padding 0 and
     * weight 1.
     */
    fun pharmacyDetailWidget(pharmacy: Pharmacy): PharmacyDetailWidget =
        PharmacyDetailWidget().apply {
            this.pharmacy = pharmacy
            this.paddingTopPx = 0
            this.paddingLeftPx = 0
            this.paddingRightPx = 0
            this.paddingRightPx = 0
            this.weight = 1
        }

    /**
     * Same zero-padding, weight 1 layout as the other detail widgets.
     */
    fun emergencyDetailWidget(emergency: Emergency): EmergencyDetailWidget =
        EmergencyDetailWidget().apply {
            this.emergency = emergency
            this.paddingTopPx = 0
            this.paddingLeftPx = 0
            this.paddingRightPx = 0
            this.paddingRightPx = 0
            this.weight = 1
        }

    /**
     * Same zero-padding, weight 1 layout as the other detail widgets.
     */
    fun cpzpDetailWidget(cpzp: Cpzp): CpzpDetailWidget =
        CpzpDetailWidget().apply {
            this.cpzp = cpzp
            this.paddingTopPx = 0
            this.paddingLeftPx = 0
            this.paddingRightPx = 0
            this.paddingRightPx = 0
            this.weight = 1
        }

    /**
     * date and money are already formatted strings, and the widget receives them as they are.
     */
    fun osvcWidget(date: String, money: String): OsvcWidget = OsvcWidget().apply {
        this.date = date
        this.money = money
    }

    /**
     * The caller's ArrayList of year strings is given to the widget as yearList.
     */
    fun yearPickerWidget(years: ArrayList<String>): YearPickerWidget = YearPickerWidget().apply {
        this.yearList = years
    }

    fun drugWidget(drug: Lek): DrugsWidget = DrugsWidget().apply {
        this.drug = drug
    }

    /**
     * Padding is zero on all sides, with a blue background. The isNewlyAdded flag is stored in
     * the widget's isNewlyAdded.
     */
    fun drugDetailWidget(drug: Lek, isNewlyAdded: Boolean): DrugDetailWidget = DrugDetailWidget().apply {
        this.paddingRightPx = 0
        this.paddingLeftPx = 0
        this.paddingTopPx = 0
        this.paddingBottomPx = 0
        this.bgColorRes = R.color.blueBackground
        this.drug = drug
        this.isNewlyAdded = isNewlyAdded
    }

    /**
     * weight 1 lets the empty-state widget fill the leftover height, in the same way as
     * noDataWidget.
     */
    fun noMedicalReportWidget(): NoMedicalReportWidget =
        NoMedicalReportWidget().apply {
            this.weight = 1
        }

    fun noVaccinationReportWidget(): NoVaccinationWidget =
        NoVaccinationWidget().apply {
            this.weight = 1
        }

    /**
     * The report detail has no padding on any side, so it can span the full width.
     */
    fun medicalReportDetailWidget(medicalReport: MedicalReport): MedicalReportDetailWidget =
        MedicalReportDetailWidget().apply {
            this.medicalReport = medicalReport
            this.paddingRightPx = 0
            this.paddingLeftPx = 0
            this.paddingTopPx = 0
            this.paddingBottomPx = 0
        }

    /**
     * Mirrors medicalReportDetailWidget, but for a Vaccination.
     */
    fun vaccinationDetailWidget(vaccination: Vaccination): VaccinationDetailWidget =
        VaccinationDetailWidget().apply {
            this.vaccination = vaccination
            this.paddingRightPx = 0
            this.paddingLeftPx = 0
            this.paddingTopPx = 0
            this.paddingBottomPx = 0
        }

    fun medicalReportWidget(medicalReport: MedicalReport): MedicalReportWidget =
        MedicalReportWidget().apply {
            this.medicalReport = medicalReport
        }

    fun vaccinationtWidget(vaccination: Vaccination): VaccinationWidget =
        VaccinationWidget().apply {
            this.vaccination = vaccination
        }

    fun preventiveProgramWidget(pozadavek: Pozadavek): PreventiveProgramWidget =
        PreventiveProgramWidget().apply {
            this.pozadavek = pozadavek
        }

    /**
     * The delegate is optional and defaults to null.
     */
    fun bankNumberWidget(delegate: IBankNumberWidgetDelegate? = null): BankNumberWidget = BankNumberWidget().apply {
        this.delegate = delegate
    }

    /**
     * This is the only factory that passes an argument to a constructor: the widget needs the
     * parent Fragment when it is built, while the document is set afterwards.
     */
    fun photoOrGalleryWidget(dokument: Dokument, parentFragment: Fragment): PhotoOrGalleryWidget
            = PhotoOrGalleryWidget(parentFragment).apply {
                this.dokument = dokument
    }

    /**
     * The click listener is supplied per name, so each row can act on its own Name.
     */
    fun nameWidget(name: Name, onClickListener: View.OnClickListener): NameWidget
           = NameWidget().apply {
        this.name = name
        this.onClickListener = onClickListener
    }

    /**
     * A blank 80dp spacer; unlike separatorWidget, it sets no color.
     */
    fun floatingButtonSpaceWidget() : SpaceWidget = SpaceWidget().apply {
        this.heightPx = 80.dp
    }

    /**
     * The bottom padding is 0, so consecutive important-number rows are separated only by their
     * other padding.
     */
    fun importantNumberWidget(number: String, title: String) = ImportantNumberWidget().apply {
        this.number = number
        this.title = title
        this.paddingBottomPx = 0.dp
    }

    /**
     * The row has 8dp of padding above and below.
     */
    fun childNameWidget(childName: ChildName): ChildNameWidget =
        ChildNameWidget().apply {
            this.childName = childName
            this.paddingTopPx = 8.dp
            this.paddingBottomPx = 8.dp
        }

    /**
     * Uses the same 8dp vertical padding as childNameWidget.
     */
    fun symptomWidget(symptom: GuideSymptom): SymptomWidget =
        SymptomWidget().apply {
            this.paddingTopPx = 8.dp
            this.paddingBottomPx = 8.dp
            this.symptom = symptom
        }

    /**
     * Each of the four info-window factories from here down stores one model object and leaves all
     * layout settings at the widget's defaults.
     */
    fun pharmacyWidget(pharmacy: Pharmacy): PharmacyInfoWindowWidget =
        PharmacyInfoWindowWidget().apply {
            this.pharmacy = pharmacy
        }

    fun emergencyWidget(emergency: Emergency): EmergencyInfoWindowWidget =
        EmergencyInfoWindowWidget().apply {
            this.emergency = emergency
        }

    fun cpzpWidget(cpzp: Cpzp): CpzpInfoWindowWidget =
        CpzpInfoWindowWidget().apply {
            this.cpzp = cpzp
        }

    fun doctorMapInfoWidget(doctor: Doctor): DoctorMapInfoWidget =
        DoctorMapInfoWidget().apply {
            this.doctor = doctor
        }
}
