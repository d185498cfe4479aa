/*
 * Keeps the app's settings and small saved state in one private SharedPreferences file: sort
 * choices, name filters, bank details, login data, a generated install id, a default map location
 * and two checklists. Every accessor opens the same file by PREFS_FILENAME and reads with a
 * fallback default, so an unset key yields a defined value or null. Writes go through apply(),
 * which updates the in-memory copy at once and saves to disk in the background, so a read right
 * after a write already sees the new value. Enums are stored by their name and checklists as JSON,
 * and both are turned back into objects on every read.
 */
package cz.drasania.zdravivmobilu

import android.content.Context

import com.google.android.gms.maps.model.LatLng

import cz.drasania.zdravivmobilu.fragments.child.ChildNamesSortAndFilterDialogFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AcountSortDialogFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.ChargeSortDialogFragment
import cz.drasania.zdravivmobilu.network.database.TypeConvertors
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.jalmevel.et_kutils.HashUtils

import java.util.Date
import java.util.UUID

/**
 * Caches nothing itself: each property goes back to SharedPreferences, so a value written through
 * one accessor is seen by every other at once.
 */
object ConfigUtils {

    /**
     * Every key below lives in this file, so changing the name makes all saved settings read as
     * unset.
     */
    val PREFS_FILENAME = "cz.Cpzp.zdravivmobilu.PREFERENCES"
    val DEFAULT_LOCATIO_LAT = "DEFAULT_LOCATION_LAT"
    val DEFAULT_LOCATIO_LNG = "DEFAULT_LOCATION_LNG"
    val IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH"
    val BAG_TO_THE_HOSPITAL = "BAG_TO_THE_HOSPITAL"
    val SHOPPING_LIST = "SHOPPING_LIST"
    val PIN = "PIN"
    val LOGIN_NAME = "LOGIN_NAME"
    val PASSWORD = "PASSWORD"
    val APPLICATION_ID = "APPLICATION_ID"
    val ACCOUNT_SORT_TYPE = "ACCOUNT_SORT_TYPE"
    val CHILD_SORT_TYPE = "CHILD_SORT_TYPE"
    val CHARGE_SORT_TYPE = "CHARGE_SORT_TYPE"
    val LAST_AUTHORIZATION = "LAST_AUTHORIZATION"
    val PREFIX_BANK_NUMBER = "PREFIX_BANK_NUMBER"
    val BANK_NUMBER = "BANK_NUMBER"
    val BANK_CODE = "BANK_CODE"
    val BOY_NAMES_FILTER = "BOY_NAMES_FILTER"
    val GIRL_NAMES_FILTER = "GIRL_NAMES_FILTER"
    val FAVORITE_FILTER = "FAVORITE_FILTER"
    val NO_FAVORITE_FILTER = "NO_FAVORITE_FILTER"
    val CHILD_DISEASE_HELP_SHOWED = "CHILD_DISEASE_HELP_SHOWED"

    /**
     * Only ever writes true and nothing here clears the key, so once set the help stays marked as
     * shown for as long as the stored data exists.
     */
    fun setChildDiseaseHelWasShowed() {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(CHILD_DISEASE_HELP_SHOWED, true).apply()
    }

    val childDiseaseHelWasShowed: Boolean
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getBoolean(CHILD_DISEASE_HELP_SHOWED, false)
        }

    /**
     * The boy, girl and favorite filters each default to false, so with nothing saved no name
     * filter is on.
     */
    var boyFilter: Boolean
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getBoolean(BOY_NAMES_FILTER, false)
        }
        set(b) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(BOY_NAMES_FILTER, b).apply()
        }

    var girlFilter: Boolean
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getBoolean(GIRL_NAMES_FILTER, false)
        }
        set(b) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(GIRL_NAMES_FILTER, b).apply()
        }

    var favoriteFilter: Boolean
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getBoolean(FAVORITE_FILTER, false)
        }
        set(b) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(FAVORITE_FILTER, b).apply()
        }

    /**
     * The bank fields default to an empty string, and getString returns that default for a missing
     * key, so the !! does not fire when nothing is saved.
     */
    var prefixBankNumber: String
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getString(PREFIX_BANK_NUMBER, "")!!
        }
        set(prefix) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(PREFIX_BANK_NUMBER, prefix).apply()
        }

    var bankNumber: String
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getString(BANK_NUMBER, "")!!
        }
        set(bankNumber) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(BANK_NUMBER, bankNumber).apply()
        }

    var bankCode: String
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getString(BANK_CODE, "")!!
        }
        set(bankCode) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(BANK_CODE, bankCode).apply()
        }


    fun getLastAuthorization(): Date {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        // The Long.MIN_VALUE fallback gives a Date far earlier than any real time, so an
        // elapsed-time comparison treats a never-stored authorization as older than every saved
        // one.
        val dateLong = prefs.getLong(LAST_AUTHORIZATION, Long.MIN_VALUE)
        return Date(dateLong)
    }

    fun setLastAuthorization(date: Date){
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putLong(LAST_AUTHORIZATION, date.time).apply()
    }

    var accountSortType: AcountSortDialogFragment.AccountSortType
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            val sortTypestr = prefs.getString(ACCOUNT_SORT_TYPE, AcountSortDialogFragment.AccountSortType.DATE_DSC.name)
            // valueOf throws IllegalArgumentException if the stored name matches no constant, for
            // example after a constant is renamed; with nothing saved the result is DATE_DSC.
            return AcountSortDialogFragment.AccountSortType.valueOf(sortTypestr!!)
        }
        set(sortType) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(ACCOUNT_SORT_TYPE, sortType.name).apply()
        }

    var childNameSortType: ChildNamesSortAndFilterDialogFragment.ChildSortType
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            val sortTypestr = prefs.getString(CHILD_SORT_TYPE, ChildNamesSortAndFilterDialogFragment.ChildSortType.NAME_ASC.name)
            // Same enum-by-name scheme; with nothing saved the result is NAME_ASC.
            return ChildNamesSortAndFilterDialogFragment.ChildSortType.valueOf(sortTypestr!!)
        }
        set(sortType) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(CHILD_SORT_TYPE, sortType.name).apply()
        }

    var chargeSortType: ChargeSortDialogFragment.ChargeSortType
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            val sortTypestr = prefs.getString(CHARGE_SORT_TYPE, ChargeSortDialogFragment.ChargeSortType.DATE_ASC.name)
            // Same enum-by-name scheme; with nothing saved the result is DATE_ASC.
            return ChargeSortDialogFragment.ChargeSortType.valueOf(sortTypestr!!)
        }
        set(sortType) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(CHARGE_SORT_TYPE, sortType.name).apply()
        }

    /**
     * Each call writes a fresh random UUID and replaces any earlier one, so calling it again
     * changes the id that applicationId returns from then on.
     */
    fun setApplicationId() {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val id = UUID.randomUUID().toString()
        prefs.edit().putString(APPLICATION_ID, id).apply()
    }

    val applicationId: String
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            var id = prefs.getString(APPLICATION_ID, null)
            // Generate and persist an id on first access
            if (id == null) {
                // The re-read works because apply() has already placed the new id in the in-memory
                // map, even before it reaches disk.
                setApplicationId()
                id = prefs.getString(APPLICATION_ID, null)
            }
            if (id == null) throw NullPointerException()
            return id
        }

    var loginName: String?
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getString(LOGIN_NAME, null)
        }
        set(loginName) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(LOGIN_NAME, loginName).apply()
        }

    /**
     * Returns what setPassword saved, which is the hash and not the plain text.
     */
    fun getPasssword(): String? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getString(PASSWORD, null)
    }

    /**
     * Example: after setPassword("abc"), getPasssword() returns HashUtils.md5("abc"), so any
     * comparison against it must hash its input the same way.
     */
    fun setPassword(password: String?) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        // Only the MD5 hash is stored; null clears the entry
        password?.also { prefs.edit().putString(PASSWORD, HashUtils.md5(it)).apply() }
            ?: prefs.edit().putString(PASSWORD, null).apply()
    }

    fun getPin(): String? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getString(PIN, null)
    }

    /**
     * Unlike setPassword, this stores the value exactly as given, with no hashing; a null removes
     * the entry.
     */
    fun setPin(pinSha: String?) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putString(PIN, pinSha).apply()
    }

    fun setDefaultLocation(latLng: LatLng) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        // The coordinates are stored as floats: near 50 degrees a float steps by about 0.0000038,
        // so the value read back can differ from the given double in the sixth decimal place.
        prefs.edit().putFloat(DEFAULT_LOCATIO_LAT, latLng.latitude.toFloat()).apply()
        // The two coordinates are saved in separate edits; getDefaultLocation returns null while
        // either one is still missing.
        prefs.edit().putFloat(DEFAULT_LOCATIO_LNG, latLng.longitude.toFloat()).apply()
    }

    fun getDefaultLocation(): LatLng? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        // -1 marks an unset coordinate
        val lat = prefs.getFloat(DEFAULT_LOCATIO_LAT, -1F)
        val lng = prefs.getFloat(DEFAULT_LOCATIO_LNG, -1F)
        // A real coordinate of exactly -1.0 matches the marker, so such a location reads back as
        // null.
        return if (lat != -1F && lng != -1F) LatLng(lat.toDouble(), lng.toDouble()) else null
    }

    var isFirstLaunch: Boolean
        get() {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            // Defaults to true, so a fresh install counts as a first launch until the setter saves
            // false.
            return prefs.getBoolean(IS_FIRST_LAUNCH, true)
        }
        set(isFirstLaunch) {
            val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(IS_FIRST_LAUNCH, isFirstLaunch).apply()
        }

    fun getShoppingList(): List<CheckListGroup>? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val convertors = TypeConvertors()
        // With nothing saved, the built-in CheckListData.shoppingList JSON is parsed instead;
        // after setShoppingList runs, the saved list fully replaces that default.
        return convertors.checkListFromJson(prefs.getString(SHOPPING_LIST, CheckListData.shoppingList)!!)
    }

    fun setShoppingList(checkList: List<CheckListGroup>) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val convertors = TypeConvertors()
        // The whole list becomes one JSON string, and each save overwrites the previous one.
        prefs.edit().putString(SHOPPING_LIST, convertors.checkListToJson(checkList)).apply()
    }



    fun getBagToTheHospitalList(): List<CheckListGroup>? {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val convertors = TypeConvertors()
        // Same pattern as the shopping list, with CheckListData.bagToTheHospital as the fallback
        // JSON.
        return convertors.checkListFromJson(prefs.getString(
            BAG_TO_THE_HOSPITAL,
            CheckListData.bagToTheHospital
        )!!)
    }

    fun setBagToTheHospitalList(checkList: List<CheckListGroup>) {
        val prefs = appContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        val convertors = TypeConvertors()
        prefs.edit().putString(BAG_TO_THE_HOSPITAL, convertors.checkListToJson(checkList)).apply()
    }

    // The same settings as properties, for the callers that read and write them that way.
    val passsword: String?
        @JvmName("passswordValue") get() = getPasssword()
    /**
     * The JvmName annotations are needed because the default JVM accessor names (getPasssword,
     * getPassword/setPassword, getLastAuthorization/setLastAuthorization, getPin/setPin) would
     * clash with the functions above; from Java these are called as passwordValue, passwordStore
     * and so on.
     */
    var password: String?
        @JvmName("passwordValue") get() = getPasssword()
        /**
         * Writing goes through setPassword, so after password = "abc", reading password gives the
         * hash and not "abc".
         */
        @JvmName("passwordStore") set(value) = setPassword(value)
    var lastAuthorization: Date
        @JvmName("lastAuthorizationValue") get() = getLastAuthorization()
        @JvmName("lastAuthorizationStore") set(value) = setLastAuthorization(value)
    /**
     * Unlike password, pin returns exactly what was stored, because setPin does no hashing.
     */
    var pin: String?
        @JvmName("pinValue") get() = getPin()
        @JvmName("pinStore") set(value) = setPin(value)
}
