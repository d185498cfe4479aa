/*
 * Opens every screen and dialog of the app inside one activity through the FragmentManager and the
 * container id it is given. Full screens go through showFragment, which first pops a skipped entry
 * or a duplicate of the current screen and then replaces the container content, adding it to the
 * back stack unless it is a root screen. Dialog methods begin a transaction, return early if a
 * dialog with the same tag is already present, and otherwise show a new instance under that tag,
 * sometimes attaching a delegate first. The controller also acts as an ISecurity callback: success
 * and failure both go back one step and show a toast.
 */
package cz.drasania.zdravivmobilu

import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import cz.drasania.zdravivmobilu.fragments.CPZPWebView
import cz.drasania.zdravivmobilu.fragments.DashboardFragment
import cz.drasania.zdravivmobilu.fragments.NameDialogFragment
import cz.drasania.zdravivmobilu.fragments.NameFragment
import cz.drasania.zdravivmobilu.fragments.TabFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildDiseaseDetailFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildDiseases2Fragment
import cz.drasania.zdravivmobilu.fragments.child.ChildDiseasesFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildNamesFragment
import cz.drasania.zdravivmobilu.fragments.child.ChildNamesSortAndFilterDialogFragment
import cz.drasania.zdravivmobilu.fragments.child.IChildNamesSortAndFilterDelegate
import cz.drasania.zdravivmobilu.fragments.forPregnant.BagToTheHospitalListFragment
import cz.drasania.zdravivmobilu.fragments.forPregnant.ForPregnantFragment
import cz.drasania.zdravivmobilu.fragments.forPregnant.ShoppingListFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AccountFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AcountSortDialogFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ChargeFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ChargeSortDialogFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.CostComparisonFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DoctorDetailFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DoctorListFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DrugDetailFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.DrugsFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.IAccountSortDelegate
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.IChargeSortDelegate
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.InsuranceCardFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.InsuredCustomerFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.MedicalReportDetailFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.MedicalReportFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.OsvcFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveProgramFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.PreventiveProgramRequestFragment
import cz.drasania.zdravivmobilu.fragments.messages.MessageDetailFragment
import cz.drasania.zdravivmobilu.fragments.messages.MessagesFragment
import cz.drasania.zdravivmobilu.fragments.public_.CPZPDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.CPZPMapFragment
import cz.drasania.zdravivmobilu.fragments.public_.DoctorsMapFragment
import cz.drasania.zdravivmobilu.fragments.public_.DrugInteractionDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.DrugInteractionFragment
import cz.drasania.zdravivmobilu.fragments.public_.DrugsForInteractionDialogFragment
import cz.drasania.zdravivmobilu.fragments.public_.EmergencyDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.EmergencyMapFragment
import cz.drasania.zdravivmobilu.fragments.public_.IDrugsForInteractionDelegate
import cz.drasania.zdravivmobilu.fragments.public_.ImportatntNumbersFragment
import cz.drasania.zdravivmobilu.fragments.public_.MapInfoWindowDialogFragment
import cz.drasania.zdravivmobilu.fragments.public_.PharmacyDetailFragment
import cz.drasania.zdravivmobilu.fragments.public_.PharmacyMapFragment
import cz.drasania.zdravivmobilu.fragments.public_.PublicFragment
import cz.drasania.zdravivmobilu.fragments.public_.VaccinatinTabFragment
import cz.drasania.zdravivmobilu.fragments.public_.VaccinationDetailFragment
import cz.drasania.zdravivmobilu.fragments.security.ISecurity
import cz.drasania.zdravivmobilu.fragments.security.PinDialogFragment
import cz.drasania.zdravivmobilu.fragments.security.SetPinDialogFragment
import cz.drasania.zdravivmobilu.fragments.settings.AboutFragment
import cz.drasania.zdravivmobilu.fragments.settings.DefaultLocationFragment
import cz.drasania.zdravivmobilu.fragments.settings.HelpFragment
import cz.drasania.zdravivmobilu.fragments.settings.LicenceConditionsFragment
import cz.drasania.zdravivmobilu.fragments.settings.SettingsFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.CrossroadFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.FirstLicenceConditionsFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.LoginFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.RegistrationFragment
import cz.drasania.zdravivmobilu.fragments.wizzard.RegistrationOrGeneratorChooserDialogFragment
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.Lekar
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.network.model.Programy
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.jalmevel.et_gallery.PhotoPagerFragment
import cz.jalmevel.et_gallery.PhotoPagerFragment.Photo
import cz.jalmevel.et_kutils.AnimationType
import cz.jalmevel.et_kutils.addMyAnimation

/**
 * Class controlling navigation, shows fragments and dialogs
 */
class NavigationController(
    private val containerId: Int,
    private val fragmentManager: FragmentManager,
    private val activity: BaseActivity
) : ISecurity {

    /**
     * Back stack entry name that showFragment gives to fragments added with isSkippedFragment;
     * when such an entry is on top, the next showFragment call pops it first, so Back from the new
     * screen goes past it.
     */
    val SKIPPED_FRAGMENT = "skipped_fragment"

    /**
     * Security callback for a failed check: goes back through the activity first, closing the
     * screen or dialog on top, then shows a short toast with the failure message.
     */
    override fun failed() {
        activity.onBackPressed()
        Toast.makeText(activity, "Ověření se nepodařilo", Toast.LENGTH_SHORT).show()
    }

    /**
     * Security callback for a passed check: goes back in the same way as failed, then shows the
     * success toast.
     */
    override fun success() {
        activity.onBackPressed()
        Toast.makeText(activity, "Ověření proběhlo v pořádku", Toast.LENGTH_SHORT).show()
    }

    /**
     * Navigates to appropriate first fragment
     */
    fun navigateToFirstFragment() {
        // On first launch the licence conditions screen becomes the root; otherwise the dashboard
        // becomes the root. In both cases no back stack entry is added for it.
        if (ConfigUtils.isFirstLaunch) {
            navigateToFirstTimeLicenceConditionsFragment()
        } else {
            navigateToDashboardFragment(true)
        }
    }

    /**
     * Navigates to DashboardFragment
     */
    fun navigateToDashboardFragment(isFirstFragment: Boolean) {
        // With isFirstFragment true the dashboard replaces the container without a back stack
        // entry. With false it is pushed like any other screen. No animation is used in either
        // case.
        showFragment(
            DashboardFragment.newInstance(), isFirstFragment = isFirstFragment,
            animationType = AnimationType.NONE
        )
    }

    /**
     * Navigates to PublicFragment
     */
    fun navigateToPublicFragment() {
        showFragment(PublicFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to ChildFragment
     */
    fun navigateToChildFragment() {
        showFragment(ChildFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to InsuredCustomerFragment
     */
    fun navigateToInsuredCustomerFragment() {
        showFragment(
            InsuredCustomerFragment.newInstance(),
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * Navigates to MessagesFragment
     */
    fun navigateToMessagesFragment() {
        showFragment(MessagesFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to MessageDetailFragment
     */
    fun navigateToMessageDetailFragment(id: String) {
        showFragment(MessageDetailFragment.newInstance(id), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to ForPregnantFragment
     */
    fun navigateToForPregnanFragment() {
        showFragment(ForPregnantFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to SettingsFragment
     */
    fun navigateToSettingsFragment() {
        showFragment(SettingsFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to AboutFragment
     */
    fun navigateToAboutFragment() {
        showFragment(AboutFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to LicenceConditionsFragment
     */
    fun navigateToLicenceConditionsFragment() {
        showFragment(LicenceConditionsFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to FirstLicenceConditionsFragment
     */
    fun navigateToFirstTimeLicenceConditionsFragment() {
        // Shown as a root screen (no back stack entry), so Back here is not handled by a fragment
        // pop.
        showFragment(
            FirstLicenceConditionsFragment.newInstance(), isFirstFragment = true,
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * Navigates to CrossroadFragment
     */
    fun navigateToCrossroadFragment() {
        showFragment(CrossroadFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to LoginFragment
     */
    fun navigateToLoginFragment(isFromWizzard: Boolean = false) {
        // isFromWizzard is passed through unchanged; it defaults to false for calls from outside
        // the first-launch flow.
        showFragment(LoginFragment.newInstance(isFromWizzard), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to RegistrationFragment
     */
    fun navigateToRegistrationFragment(isFromWizzard: Boolean = false) {
        showFragment(
            RegistrationFragment.newInstance(isFromWizzard),
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * Navigates to HelpFragment
     */
    fun navigateToHelpFragment() {
        showFragment(HelpFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to DefaultLocationFragment
     */
    fun navigateToLDefaultLocationFragment() {
        showFragment(DefaultLocationFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to ShoppingListFragment
     */
    fun navigateToShoppingListFragment() {
        showFragment(ShoppingListFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to BagToTheHospitalListFragment
     */
    fun navigateToTheBagForTheHospitalListFragment() {
        showFragment(
            BagToTheHospitalListFragment.newInstance(),
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * Navigates to TabFragment
     */
    fun navigateToObtainFragments() {
        // The tab screen gets two static data types and three strings from resources. From the
        // argument order, the first two strings pair with OBTAIN_1 and OBTAIN_2, and the third is
        // passed last.
        showFragment(
            TabFragment.newInstance(
                StaticDataType.OBTAIN_1,
                StaticDataType.OBTAIN_2,
                appContext.getString(R.string.before_birth),
                appContext.getString(R.string.after_birth),
                appContext.getString(R.string.obtain)
            ),
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * Navigates to AccountFragment
     */
    fun navigateToAccountFragment() {
        showFragment(AccountFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to InsuranceCardFragment
     */
    fun navigateToInsurenceCard() {
        showFragment(InsuranceCardFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to CostComparisonFragment
     */
    fun navigateToCostCompariosnFragment() {
        showFragment(CostComparisonFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to DoctorListFragment
     */
    fun navigateToDoctorListFragment() {
        showFragment(DoctorListFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Overload for the Lekar model; the Doctor overload below opens the same detail screen from
     * the other model type.
     */
    fun navigateToDoctorDetailFragment(doctor: Lekar) {
        showFragment(DoctorDetailFragment.newInstance(doctor), animationType = AnimationType.SLIDE)
    }

    fun navigateToDoctorDetailFragment(doctor: Doctor) {
        showFragment(DoctorDetailFragment.newInstance(doctor), animationType = AnimationType.SLIDE)
    }

    /**
     * The pharmacy, emergency and CPZP detail methods below each pass the selected model object
     * straight to the detail screen's factory.
     */
    fun navigateToPharmacyDetailFragment(pharmacy: Pharmacy) {
        showFragment(
            PharmacyDetailFragment.newInstance(pharmacy),
            animationType = AnimationType.SLIDE
        )
    }

    fun navigateToEmergencyDetailFragment(emergency: Emergency) {
        showFragment(
            EmergencyDetailFragment.newInstance(emergency),
            animationType = AnimationType.SLIDE
        )
    }

    fun navigateToCpzpDetailFragment(cpzp: Cpzp) {
        showFragment(CPZPDetailFragment.newInstance(cpzp), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to OsvcFragment
     */
    fun navigateToOsvcFragment() {
        showFragment(OsvcFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to ChargeFragment
     */
    fun navigateToChargeFragment() {
        showFragment(ChargeFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    fun navigateToEmergencyMapFragment() {
        showFragment(EmergencyMapFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to AcountSortDialogFragment
     */
    fun navigateToFilterAccountDialogFragment(delegate: IAccountSortDelegate) {
        // The transaction is begun before the duplicate check. On the early return it is never
        // committed, so nothing changes.
        val ft = fragmentManager.beginTransaction()
        // The tag lookup keeps a second sort dialog from opening, for example on a quick double
        // tap, while one is still attached.
        val prev = fragmentManager.findFragmentByTag("dialog_filter_accout")
        if (prev != null) {
            return
        }

        val newFragment = AcountSortDialogFragment.newInstance()
        // The delegate is set on the instance after it is created, not passed through arguments.
        // The dialog's result reaches the caller only through this field.
        newFragment.delegate = delegate
        newFragment.show(ft, "dialog_filter_accout")
    }

    /**
     * Navigates to MapInfoWindowDialogFragment
     */
    fun navigateToMapInfoWindowDialogFragment(): DialogFragment? {
        // Same tag-guard pattern as the other dialogs, but the new instance is returned so the
        // caller can work with it. A null result means a map info dialog is already attached and
        // nothing new was shown; callers must handle that case.
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog_map_info_window")
        if (prev != null) {
            return null
        }

        val newFragment = MapInfoWindowDialogFragment.newInstance()
        newFragment.show(ft, "dialog_map_info_window")
        return newFragment
    }

    /**
     * Navigates to ChildNamesSortAndFilterDialogFragment
     */
    fun navigateToChildSortAndFilterDialogFragment(delegate: IChildNamesSortAndFilterDelegate) {
        // The tag guard keeps only one sort-and-filter dialog at a time; the delegate receives its
        // result.
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog_sort_and_filter_dialog")
        if (prev != null) {
            return
        }

        val newFragment = ChildNamesSortAndFilterDialogFragment.newInstance()
        newFragment.delegate = delegate
        newFragment.show(ft, "dialog_sort_and_filter_dialog")
    }

    /**
     * Navigates to ChargeSortDialogFragment
     */
    fun navigateToSortChargeDialogFragment(delegate: IChargeSortDelegate) {
        // Same guard-and-delegate pattern as the account sort dialog, under its own tag.
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog_filter_charge")
        if (prev != null) {
            return
        }

        val newFragment = ChargeSortDialogFragment.newInstance()
        newFragment.delegate = delegate
        newFragment.show(ft, "dialog_filter_charge")
    }

    /**
     * Chooser dialog guarded by its tag; isFromWizzard is forwarded to it and defaults to false.
     */
    fun navigateToRegistrationOrGeneratorChooserDialogFragment(isFromWizzard: Boolean = false) {
        val ft = fragmentManager.beginTransaction()
        val prev: Fragment? =
            fragmentManager.findFragmentByTag("dialog_registration_or_generator_chooser")
        if (prev != null) {
            return
        }
        RegistrationOrGeneratorChooserDialogFragment.newInstance(isFromWizzard)
            .show(ft, "dialog_registration_or_generator_chooser")
    }

    /**
     * The drug list, the selected entries and the delegate all go into the factory together. A
     * second call while the dialog is attached returns without showing another one.
     */
    fun navigateToDrugsForInteractionDialogFragment(
        drugs: ArrayList<DrugForInteractionSimple>,
        selected: ArrayList<Int>,
        delegate: IDrugsForInteractionDelegate
    ) {
        val ft = fragmentManager.beginTransaction()
        val prev: Fragment? = fragmentManager.findFragmentByTag("dialog_drug_for_interaction_chooser")
        if (prev != null){
            return
        }
        DrugsForInteractionDialogFragment.newInstance(drugs, selected, delegate)
            .show(ft, "dialog_drug_for_interaction_chooser")
    }

    /**
     * Opens the web view from a static data type; the overload below opens it from a URL.
     */
    fun navigateToCPZPWebView(staticDataType: StaticDataType, title: String) {
        showFragment(CPZPWebView.newInstance(staticDataType, title), animationType = AnimationType.SLIDE)
    }

    fun navigateToCPZPWebView(url: String, title: String) {
        // Here the factory receives title first and then url, the reverse of this method's own
        // parameter order. Keep that order if either signature changes.
        showFragment(CPZPWebView.newInstance(title, url), animationType = AnimationType.SLIDE)
    }

    /**
     * Navigates to DrugsFragment
     */
    fun navigateToDrugFragment() {
        showFragment(DrugsFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * isDrugNewlyAdded is forwarded to the detail screen and defaults to false.
     */
    fun navigateToDrugDetailFragment(drug: Lek, isDrugNewlyAdded: Boolean = false) {
        showFragment(
            DrugDetailFragment.newInstance(drug, isDrugNewlyAdded),
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * nameId is forwarded as is; null is the default when no name is chosen.
     */
    fun navigateToVacciantionTabFragment(nameId: Int? = null) {
        showFragment(
            VaccinatinTabFragment.newInstance(nameId),
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * Builds a gallery from bundled asset images, one photo per listed week, in list order.
     */
    fun navigateToMyBellyFragment() {
        val photos = arrayListOf<Photo>()

        val weeks =
            listOf(4, 7, 8, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 23, 25, 28, 30, 31, 32, 34, 36, 37)

        weeks.forEach { week ->
            val photo = Photo()
            photo.id = week.toLong()
            photo.url = "file:///android_asset/myBellyGallery/pregnancy_${week}.jpeg"
            photo.title = "${week}. týden"
            photos += photo
        }

        // The second argument, 4, is the same value as the id of the first photo in the list (week
        // 4).
        showFragment(
            PhotoPagerFragment.newInstance(photos, 4.toLong()),
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * Navigates to PhotoPagerFragment showing a single photo
     */
    fun navigateToPhotoDetailfragment(path: String) {

        // Wraps one file path in a single-photo list so the same pager screen can show it.
        val photos = arrayListOf<Photo>()

        val photo = Photo()
        photo.id = 1.toLong()
        // The image is given through path rather than url, unlike the asset gallery above. The
        // title is left empty.
        photo.path = path
        photo.title = ""
        photos += photo

        // The value 1 passed here is the same as the single photo's id.
        showFragment(
            PhotoPagerFragment.newInstance(photos, 1.toLong()),
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * The PIN dialog reports to the ISecurity delegate given here; the controller itself is one
     * such implementation. The tag guard allows only one PIN dialog at a time.
     */
    fun navigateToPinDialogFragment(delegate: ISecurity) {
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog_pin")
        if (prev != null) {
            return
        }

        val newFragment = PinDialogFragment.newInstance()
        newFragment.securityDelegate = delegate
        newFragment.show(ft, "dialog_pin")
    }

    /**
     * Opens the set-PIN dialog without any delegate, guarded by its own tag so it cannot stack.
     */
    fun navigateToSetPinDialogFragment() {
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog_set_pin")
        if (prev != null) {
            return
        }

        val newFragment = SetPinDialogFragment.newInstance()
        newFragment.show(ft, "dialog_set_pin")
    }

    fun navigateToMedicalReportFragment() {
        showFragment(MedicalReportFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Only the report's id reaches the detail screen, not the object. With no report the id is
     * null; name is always required.
     */
    fun navigateToMedicalReportDetailFragment(medicalReport: MedicalReport? = null, name: Name) {
        showFragment(
            MedicalReportDetailFragment.newInstance(medicalReport?.id, name),
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * Navigates to VaccinationDetailFragment
     */
    fun navigateToVaccinationDetailFragment(vaccination: Vaccination? = null, name: Name) {
        // Same as the medical report detail: a null vaccination gives a null id, and name is
        // passed as is.
        showFragment(
            VaccinationDetailFragment.newInstance(vaccination?.id, name),
            animationType = AnimationType.SLIDE
        )
    }


    /**
     * rc is optional and forwarded unchanged. The request screen below needs it non-null together
     * with the chosen program.
     */
    fun navigateToPreventiveProgramFragment(rc: String? = null) {
        showFragment(
            PreventiveProgramFragment.newInstance(rc),
            animationType = AnimationType.SLIDE
        )
    }

    fun navigateToPreventiveProgramRequesFragment(rc: String, programy: Programy) {
        showFragment(
            PreventiveProgramRequestFragment.newInstance(rc, programy),
            animationType = AnimationType.SLIDE
        )
    }

    fun navigateToNameFragment() {
        showFragment(NameFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * Tag-guarded like the other dialogs; the given name is passed to the dialog's factory.
     */
    fun navigateToNameDialogFragment(name: Name) {
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog_name")
        if (prev != null) {
            return
        }
        NameDialogFragment.newInstance(name).show(ft, "dialog_name")
    }

    fun navigateToImportantNumbersFragment() {
        showFragment(ImportatntNumbersFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    fun navigateToChildNamesFragment() {
        showFragment(ChildNamesFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    fun navigateToDrugInteractionFragment() {
        showFragment(DrugInteractionFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    fun navigateToChildDiseasesFragment() {
        showFragment(ChildDiseasesFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * The age and the list of symptoms are handed to the second step of the child diseases flow.
     */
    fun navigateToChildDiseases2Fragment(age: Int, symptoms: List<GuideSymptom>) {
        showFragment(
            ChildDiseases2Fragment.newInstance(age, symptoms),
            animationType = AnimationType.SLIDE
        )
    }

    fun navigateToChildDiseaseDetailFragment(guideCondition: GuideCondition) {
        showFragment(
            ChildDiseaseDetailFragment.newInstance(guideCondition),
            animationType = AnimationType.SLIDE
        )
    }

    fun navigateToPharmacyMapFragment() {
        showFragment(PharmacyMapFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    fun navigateToCpzpMapFragment() {
        showFragment(CPZPMapFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    fun navigateToDoctorsMapFragment() {
        showFragment(DoctorsMapFragment.newInstance(), animationType = AnimationType.SLIDE)
    }

    /**
     * The interaction list is passed to the detail screen as an ArrayList.
     */
    fun navigateToDrugInteractionDetailFragment(drugInteractions: ArrayList<DrugInteractionsSimple>) {
        showFragment(
            DrugInteractionDetailFragment.newInstance(drugInteractions),
            animationType = AnimationType.SLIDE
        )
    }

    /**
     * Clears stack of fragments
     */
    fun clearBackStack() {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every back stack entry, and the
        // Immediate variant does so synchronously before returning. Afterwards the container shows
        // whatever fragment was last placed without a back stack entry, such as a root screen from
        // showFragment.
        fragmentManager.popBackStackImmediate(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /**
     * The central way to show a full screen. isFirstFragment makes a root with no back stack entry
     * and takes precedence over isSkippedFragment. isSkippedFragment adds the entry under
     * SKIPPED_FRAGMENT. Otherwise the entry is unnamed. The animation type is applied to the
     * transaction before the replace.
     */
    fun showFragment(
        fragment: Fragment,
        isSkippedFragment: Boolean = false,
        isFirstFragment: Boolean = false,
        animationType: AnimationType = AnimationType.NONE
    ) {
        // Index of the top back stack entry; it is -1 when the stack is empty, which selects the
        // else branch below.
        val lastStack = fragmentManager.backStackEntryCount - 1

        // A skipped fragment on top of the stack, or another instance of the shown fragment, is popped first
        when {
            lastStack >= 0 -> {
                // Example: with stack [A, B] where B was added as skipped, showing C pops B here,
                // so after C is pushed, Back from C returns to A.
                val backStackEntryAt = fragmentManager.getBackStackEntryAt(lastStack)
                if (backStackEntryAt?.name == SKIPPED_FRAGMENT) {
                    fragmentManager.popBackStack()
                } else {
                    // Compares the activity's current fragment class with the new fragment's
                    // class. If they match, the current entry is popped so the same screen is not
                    // stacked twice. For example, opening a second message detail from a message
                    // detail replaces it, and Back then returns to the list.
                    val c = activity.actualFragment?.javaClass
                    if (c == fragment.javaClass) {
                        fragmentManager.popBackStack()
                    }
                }
            }
            else -> {
                // With an empty back stack the current fragment is a root screen. popBackStack has
                // no entry to pop here, so the replace below is what swaps out a same-class root.
                val c = activity.actualFragment?.javaClass
                if (c == fragment.javaClass) {
                    fragmentManager.popBackStack()
                }
            }
        }

        when {
            isFirstFragment -> {
                // popBackStack only enqueues its pop. The FragmentManager runs pending operations
                // in order, so the pop above runs before this commit. commitAllowingStateLoss lets
                // the commit go ahead even after the activity has saved its state, at the cost of
                // the change being lost if the state is restored.
                fragmentManager.beginTransaction()
                    .addMyAnimation(animationType)
                    .replace(containerId, fragment)
                    .commitAllowingStateLoss()
            }
            isSkippedFragment -> {
                // Named entry so the next showFragment call recognises it and pops it before
                // pushing its own fragment.
                fragmentManager.beginTransaction()
                    .addMyAnimation(animationType)
                    .replace(containerId, fragment)
                    .addToBackStack(SKIPPED_FRAGMENT)
                    .commitAllowingStateLoss()
            }
            else -> {
                // Default path: an unnamed entry, so Back pops back to the previous screen.
                fragmentManager.beginTransaction()
                    .addMyAnimation(animationType)
                    .replace(containerId, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            }
        }
    }
}
