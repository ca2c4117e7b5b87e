/*
 * Takes a link shared into the app, lets the user pick source and target languages loaded from
 * Firebase Realtime Database, and opens Google Translate's web page translator for that link in a
 * browser. On each resume with a network, value listeners are attached on three database paths:
 * two fill the name-to-code maps and rebuild the spinners, and one sets the URL marker. onPause
 * detaches the listeners and saves both spinner positions through SPUtil. The shared text comes
 * from the launch intent, which is read only while the IS_NEW_OPEN flag set in onCreate is still
 * true, or from onNewIntent. The translate button checks network, URL and both languages before
 * building the request.
 */
package com.zenderix.webtranslate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zenderix.webtranslate.lib.Logs
import com.zenderix.webtranslate.utils.NetWorkUtils
import com.zenderix.webtranslate.utils.SPUtil
import com.zenderix.webtranslate.utils.ToastUtils
import com.zenderix.webtranslate.utils.ToolUtils

import java.util.LinkedHashMap

class MainActivity : AppCompatActivity() {

    /**
     * Set in showAdMobAd during onCreate; as a lateinit it throws if read before that.
     */
    lateinit var mAdView: AdView
    /**
     * Display name to language code for the target list; LinkedHashMap keeps the database child
     * order, which the spinner positions depend on.
     */
    private val mHashMapTargetLang = LinkedHashMap<String, String>()
    /**
     * Display name to language code for the source list, kept in database child order like the
     * target map.
     */
    private val mHashMapSourceLang = LinkedHashMap<String, String>()
    private var mRl: RelativeLayout? = null
    private var mAnimationViewLoading: LottieAnimationView? = null
    private var mSpinnerSl: Spinner? = null
    private var mSpinnerTl: Spinner? = null
    private var mContext: Context? = null
    private var mBtnTranslate: CardView? = null
    /**
     * The references and the listener objects below are kept so that onPause can remove exactly
     * the listeners that onResume added.
     */
    private var mDatabaseRefSourceLang: DatabaseReference? = null
    private var mDatabaseRefTargetLang: DatabaseReference? = null
    private var mDatabaseRefTranUrl: DatabaseReference? = null
    private var mSourceLangListener: ValueEventListener? = null
    private var mTargetLangListener: ValueEventListener? = null
    private var mTranUrlListener: ValueEventListener? = null
    /**
     * Codes of the chosen languages; they stay null until a spinner reports a selection after its
     * list has loaded.
     */
    private var sourceLang: String? = null
    private var targetLang: String? = null
    private var webInterfaceLang: String? = null
    /**
     * Text shared into the app, set from the launch intent or onNewIntent and trimmed to a URL
     * when the translate button is pressed.
     */
    private var browserUrl: String? = null
    /**
     * Marker from lang/tran_url; when the shared text contains it, only the part from the last
     * "http" is used.
     */
    private var browserContainsUrl: String? = null

    /**
     * Installs the adapter, restores the saved row (the first row when none is saved) and keeps
     * sourceLang in step with the selected row.
     */
    private fun getSelectSourceLanguage(adapter: ArrayAdapter<String>, languageNames: Array<String>) {
        mSpinnerSl!!.adapter = adapter
        val app_user_choose = SPUtil.getInt(mContext!!, "USER_CHOOSE_TRAN_FROM", 0)
        mSpinnerSl!!.setSelection(app_user_choose)
        mSpinnerSl!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The lookup goes by display name, so the position only has to match the key order
                // of mHashMapSourceLang.
                sourceLang = mHashMapSourceLang[languageNames[position]]
                Logs.e("Source value", sourceLang!!)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                Toast.makeText(mContext, "Language onNothingSelected", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Same as the source spinner, but uses the USER_CHOOSE_TRAN_INTO key and falls back to
     * position 15.
     */
    private fun getSelectTargetLanguage(adapter: ArrayAdapter<String>, languageNames: Array<String>) {
        mSpinnerTl!!.adapter = adapter
        val app_user_choose = SPUtil.getInt(mContext!!, "USER_CHOOSE_TRAN_INTO", 15)
        mSpinnerTl!!.setSelection(app_user_choose)
        mSpinnerTl!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                targetLang = mHashMapTargetLang[languageNames[position]]
                Logs.e("Target value", targetLang!!)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                Toast.makeText(mContext, "Language onNothingSelected", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies each child's name and code into the map; a later child with an existing name replaces
     * the code but keeps the first position, so duplicate names show once.
     */
    private fun getSourceLanguageData(dataSnapshot: DataSnapshot) {
        for (ds in dataSnapshot.children) {
            val name = ds.child("name").value!!.toString()
            val code = ds.child("code").value!!.toString()
            mHashMapSourceLang[name] = code
        }
    }

    private fun getTargetLanguageData(dataSnapshot: DataSnapshot) {
        for (ds in dataSnapshot.children) {
            val name = ds.child("name").value!!.toString()
            val code = ds.child("code").value!!.toString()
            mHashMapTargetLang[name] = code
        }
    }

    /**
     * Returns the EXTRA_TEXT of an ACTION_SEND intent, or an empty string for any other intent.
     */
    private fun getUrlStringFromBrowser(intent: Intent): String {
        val action = intent.action
        Logs.e("web action", action!!)
        if (action.equals(Intent.ACTION_SEND, ignoreCase = true) && intent.hasExtra(Intent.EXTRA_TEXT)) {
            val data: String = intent.getStringExtra(Intent.EXTRA_TEXT)
            Logs.e("web action data", data)
            return data
        }
        Logs.e("web action", "進不去啦")
        return ""
    }

    /**
     * Same check against the intent that started the activity; onResume calls it only while
     * IS_NEW_OPEN is true.
     */
    private fun getUrlStringFromLaunchIntent(): String {
        val action = intent.action
        Logs.e("web action 1", action!!)
        if (action.equals(Intent.ACTION_SEND, ignoreCase = true) && intent.hasExtra(Intent.EXTRA_TEXT)) {
            val data: String = intent.getStringExtra(Intent.EXTRA_TEXT)
            Logs.e("web action 1 data", data)
            return data
        }
        Logs.e("web action 1", "進不去啦")
        return ""
    }

    private fun initView() {
        mSpinnerSl = findViewById(R.id.spinner_sl)
        mSpinnerTl = findViewById(R.id.spinner_tl)
        mRl = findViewById(R.id.rl)
        mAnimationViewLoading = findViewById(R.id.animation_view_loading)
        mBtnTranslate = findViewById(R.id.btn_translate)
    }

    /**
     * Fires an ACTION_VIEW intent so that a browser or other handler opens the built Google
     * Translate address.
     */
    private fun intentAndTranslateToBrowser(webInterfaceLang: String?, sourceLang: String?, targetLang: String?, browserUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // hl is the page interface language, sl and tl the source and target codes, and u the page
        // to translate. browserUrl is encoded, so its own query and fragment stay part of u.
        intent.data = Uri.parse("https://translate.google.com/translate?hl=" + webInterfaceLang!! + "&sl=" + sourceLang!! + "&tl=" + targetLang!! + "&u=" + Uri.encode(browserUrl))
        startActivity(intent)
    }

    /**
     * Checks run in order: network, then URL, then languages, and each failure shows a toast and
     * stops.
     */
    private fun onClickBtnTranslate() {
        if (!NetWorkUtils.isWifiConnected(mContext!!) && !NetWorkUtils.isNetConnected(mContext!!)) {
            ToastUtils.showTextToast(mContext!!, R.string.no_internet)
            return
        }

        browserUrl = if (!ToolUtils.checkStringEmpty(browserUrl)) {
            // A shared text may carry extra words before the link; keep only the last URL
            if (browserContainsUrl != null && browserUrl!!.contains(browserContainsUrl!!)) {
                // For example, shared text made of "Read: " followed by a link gives a lastIndexOf
                // of 6, and the substring drops those six characters.
                val startIndex = browserUrl!!.lastIndexOf("http")
                browserUrl!!.substring(startIndex)
            } else {
                browserUrl
            }
        } else {
            ToastUtils.showTextToast(mContext!!, R.string.no_url)
            return
        }
        // No language is chosen until the lists have loaded.
        if (sourceLang == null || targetLang == null) {
            ToastUtils.showTextToast(mContext!!, R.string.no_language)
            return
        }
        intentAndTranslateToBrowser(webInterfaceLang, sourceLang, targetLang, browserUrl!!)
    }

    private fun setEvents() {
        mBtnTranslate!!.setOnClickListener { onClickBtnTranslate() }
    }

    /**
     * Initialises the Mobile Ads SDK, then loads a banner request into the adView from the layout.
     */
    private fun showAdMobAd() {
        MobileAds.initialize(this)
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * The overlay and the Lottie view cover the screen while the lists load; only the source
     * listener hides them again.
     */
    private fun startAnim() {
        mRl!!.visibility = View.VISIBLE
        mAnimationViewLoading!!.visibility = View.VISIBLE
    }

    private fun stopAnim() {
        mRl!!.visibility = View.GONE
        mAnimationViewLoading!!.visibility = View.GONE
    }

    /**
     * Creates fresh references and adds new listeners on every call; keepSynced asks the Firebase
     * client to keep these paths cached locally.
     */
    private fun workWithListOfRealTimeData() {
        // [START initialize_database_ref]
        mDatabaseRefSourceLang = FirebaseDatabase.getInstance().getReference("lang/source")
        mDatabaseRefSourceLang!!.keepSynced(true)
        mDatabaseRefTargetLang = FirebaseDatabase.getInstance().getReference("lang/target")
        mDatabaseRefTargetLang!!.keepSynced(true)
        mDatabaseRefTranUrl = FirebaseDatabase.getInstance().getReference("lang/tran_url")
        mDatabaseRefTranUrl!!.keepSynced(true)
        // [END initialize_database_ref]

        startAnim()
        // onDataChange runs for the current value and again on every later change, rebuilding the
        // spinner each time, until onPause removes the listeners.
        mSourceLangListener = mDatabaseRefSourceLang!!.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                mHashMapSourceLang.clear()
                getSourceLanguageData(dataSnapshot)
                // Adapter positions and this array come from the same key order, so
                // languageNames[position] matches the row the user picked.
                val languageNames = mHashMapSourceLang.keys.toTypedArray()
                val adapter = ArrayAdapter(mContext!!, R.layout.support_simple_spinner_dropdown_item, languageNames)
                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                getSelectSourceLanguage(adapter, languageNames)
                // Reached after both the map and the spinner are rebuilt, so the overlay lifts
                // once the source list is usable.
                stopAnim()
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.w(TAG, "Failed to read value.", databaseError.toException())
            }
        })
        // Rebuilds the target spinner the same way; this listener leaves the loading overlay
        // alone.
        mTargetLangListener = mDatabaseRefTargetLang!!.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                mHashMapTargetLang.clear()
                getTargetLanguageData(dataSnapshot)
                val languageNames = mHashMapTargetLang.keys.toTypedArray()
                val adapter = ArrayAdapter(mContext!!, R.layout.support_simple_spinner_dropdown_item, languageNames)
                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                getSelectTargetLanguage(adapter, languageNames)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.w(TAG, "Failed to read value.", databaseError.toException())
            }
        })
        mTranUrlListener = mDatabaseRefTranUrl!!.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Each child overwrites the marker, so the last child's "where" value wins, and an
                // empty snapshot keeps the previous value.
                for (ds in dataSnapshot.children) {
                    browserContainsUrl = ds.child("where").value!!.toString()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.w(TAG, "Failed to read value.", databaseError.toException())
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mContext = this
        // A true flag tells the next onResume to read the shared text from the launch intent.
        SPUtil.putBoolean(mContext!!, "IS_NEW_OPEN", true)
        initView()
        showAdMobAd()
        setEvents()
    }

    override fun onDestroy() {
        browserUrl = ""
        // Clears the flag so that a stale true value is not read on a later launch.
        SPUtil.putBoolean(mContext!!, "IS_NEW_OPEN", false)
        super.onDestroy()
    }

    /**
     * Used when a share reaches the activity while it is already running; onPause has cleared
     * IS_NEW_OPEN by then, so the next onResume keeps this value.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        browserUrl = getUrlStringFromBrowser(intent)
        Logs.e("browserUrl", browserUrl!!)
    }

    override fun onPause() {
        super.onPause()
        SPUtil.putBoolean(mContext!!, "IS_NEW_OPEN", false)
        // onResume adds the listeners again.
        mSourceLangListener?.let { mDatabaseRefSourceLang!!.removeEventListener(it) }
        mTargetLangListener?.let { mDatabaseRefTargetLang!!.removeEventListener(it) }
        mTranUrlListener?.let { mDatabaseRefTranUrl!!.removeEventListener(it) }
        // These positions are restored by getSelectSourceLanguage and getSelectTargetLanguage the
        // next time the lists are built.
        SPUtil.putInt(mContext!!, "USER_CHOOSE_TRAN_FROM", mSpinnerSl!!.selectedItemPosition)
        SPUtil.putInt(mContext!!, "USER_CHOOSE_TRAN_INTO", mSpinnerTl!!.selectedItemPosition)
    }

    override fun onResume() {
        super.onResume()
        // Without a network it returns before adding listeners or setting webInterfaceLang, so the
        // lists and the hl value stay as they were.
        if (!NetWorkUtils.isWifiConnected(mContext!!) && !NetWorkUtils.isNetConnected(mContext!!)) {
            ToastUtils.showTextToast(mContext!!, R.string.no_internet)
            return
        }
        workWithListOfRealTimeData()
        // Passed as the hl parameter of the translate request.
        webInterfaceLang = "auto"
        if (SPUtil.getBoolean(mContext!!, "IS_NEW_OPEN", false)) {
            browserUrl = getUrlStringFromLaunchIntent()
        }
    }

    companion object {
        private val TAG = MainActivity::class.java.simpleName
    }
}
