/*
 * Shows a four-column grid of question-and-answer scholars, cached in AppConfig.qnaScholarList.
 * When the view is created, the grid is bound from the cache, or the list is fetched from
 * qnaScholarHost if the cache is empty; pull-to-refresh always fetches. Both success and error
 * bodies go through parseResponse, which stops the spinner, parses the JSON with Gson into
 * QNAScholar, stores a parsed model in AppConfig and rebinds the grid from the cache. Tapping a
 * scholar stores it in selectedScholar and opens an options sheet, whose two actions start
 * PublicQnaActivity or UserProfileActivity for that scholar's user_id.
 */
package com.norvilix.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.PublicQnaActivity
import com.norvilix.activities.QNAFilterActivity
import com.norvilix.activities.ThemeActivity
import com.norvilix.activities.UserProfileActivity
import com.norvilix.adapters.QNAGridAdapter
import com.norvilix.databinding.FragmentQnaScholarBinding
import com.norvilix.models.QNAModel
import com.norvilix.models.QNAScholar
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet

class QnaScholarFragment : ThemeFragment() {

    private var _binding: FragmentQnaScholarBinding? = null
    /**
     * Starts as AppConfig's qnaFilter when the fragment is constructed and is set again when the
     * filter screen returns RESULT_OK.
     */
    private var listFilter: MessageFilter = AppConfig.getInstance().qnaFilter

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding
    /**
     * Set by loadDetailActivity just before the options sheet opens; both sheet actions read it
     * and do nothing while it is null.
     */
    private var selectedScholar: QNAModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentQnaScholarBinding.inflate(inflater, container, false)
        val root: View = binding!!.root
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_public_qna)
        val layoutManager = GridLayoutManager(context, 4)
        binding?.recyclerView?.setLayoutManager(layoutManager)
        binding?.recyclerView?.setHasFixedSize(true)
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            fetchScholarList()
        }
        // The cached list survives view recreation, so the network is used only when the cache is
        // empty.
        if (AppConfig.getInstance().qnaScholarList.data.isEmpty()) {
            fetchScholarList()
        } else {
            updateListInfo()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.public_qna_options, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Hides the scholar-view and filter items on the activity's menu; every other item, such as
     * the list-view item, keeps its visibility.
     */
    override fun configureOptionMenu() {
        super.configureOptionMenu()
        val menu: Menu? = activityOptionsMenu
        if (menu != null) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.itemId == R.id.qna_scholar_view) {
                    item.isVisible = false
                } else if (item.itemId == R.id.qna_filter_option) {
                    item.isVisible = false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity() as ThemeActivity
        val user = AppConfig.getInstance().currentUser
        if (user != null) {
            // The center button is restyled and shown only when isModerator is false; for
            // moderators, or when no user is set, this code does nothing.
            if (user.isModerator == false) {
                activity.homeCenterButton()?.updateCenterImages(
                    R.drawable.home_tab_1_light,
                    R.drawable.home_tab_1_dark
                )
                activity.showHomeCenterButton(true)
            }
        }
    }

    override fun searchQueryStringChange(query: String) {
        super.searchQueryStringChange(query)
        // The query is written onto the shared filter object in AppConfig, so it stays there after
        // this fragment is gone.
        val filter = AppConfig.getInstance().qnaFilter
        filter.query = query
        filterSubjectList()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.qna_filter_option) {
            val intent = Intent(context, QNAFilterActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // The launcher is registered in a property initializer, so registration happens when
            // the fragment is constructed, before it is started, as registerForActivityResult
            // requires.
            filterResultLauncher.launch(intent)
        } else if (item.itemId == R.id.qna_list_view) {
            // Saves the list-view preference, then asks the activity to reopen the public QNA
            // destination so the new preference is used.
            AppConfig.getInstance().setQnaGridView(false)
            (requireActivity() as ThemeActivity).handleSideMenuClickEvents(R.id.nav_public_qna)
        }
        return super.onOptionsItemSelected(item)
    }

    // region Filter Results Fetch
    private fun fetchScholarList() {
        binding?.swipeRefreshLayout?.setRefreshing(true)
        // Both callbacks go to parseResponse, so the spinner also stops on an error, and an error
        // body that parses as a QNAScholar is cached like a success.
        networkService.requestURL("${AppConfig.getInstance().qnaScholarHost}/qna-api/v3/qna/scholar/",  object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String) {
                parseResponse(response)
            }

            override fun onErrorResponse(response: String) {
                parseResponse(response)
            }

        })
    }

    private fun parseResponse(response: String?) {
        binding?.swipeRefreshLayout?.setRefreshing(false)
        // A null or empty body stops the spinner and returns without rebinding the grid.
        if (response.isNullOrEmpty()) return
        // Malformed JSON gives null, so the cache is left as it was, but the grid is still rebound
        // from the existing cache.
        val model: QNAScholar? = try {
            Gson().fromJson<QNAScholar>(response, QNAScholar::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
        if (model != null) {
            AppConfig.getInstance().setQnaScholarList(model)
        }
        updateListInfo()
    }

    fun updateListInfo() {
        // The adapter wraps the cached data list itself, and a click on any cell goes to
        // loadDetailActivity.
        val adapter = QNAGridAdapter(AppConfig.getInstance().qnaScholarList.data)
        adapter.onItemClick = { model: QNAModel ->
            loadDetailActivity(model)
        }
        binding?.recyclerView?.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }
    // endregion


    // region Filter Logic
    private fun filterSubjectList() {
    }

    // endregion

    // region Activity Result Code
    private val filterResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The filter is read again from AppConfig, where the filter screen is expected to have
            // stored its result.
            val filter = AppConfig.getInstance().qnaFilter
            listFilter = filter
            filterSubjectList()
        }
    }
    //endregion

    private fun loadDetailActivity(model: QNAModel) {
        selectedScholar = model
        showClickOptions()
    }

    private fun showClickOptions() {
        if (selectedScholar != null) {
            val context = context
            if (context != null) {
                // The sheet is built only while the fragment is attached to a context, because
                // context is null once it is detached.
                OptionsSheet().build(context) {
                    title("Choose your action")
                    displayMode(DisplayMode.GRID_HORIZONTAL)
                    with(
                        Option(R.drawable.qna_icon, "Public QNA"),
                        Option(R.drawable.user_icon, "Profile")
                    )
                    // The index follows the order in the with call: 0 is "Public QNA", and any
                    // other index opens the profile.
                    onPositive { index: Int, _: Option ->
                        if (index == 0) {
                            showPublicQna()
                        } else {
                            showScholarProfile()
                        }
                    }
                }.also { sheet ->
                    sheet.setCancelable(true)
                    sheet.show()
                }
            }
        }
    }

    private fun showPublicQna() {
        if (selectedScholar != null) {
            val intent = Intent(context, PublicQnaActivity::class.java)
            intent.putExtra("extra_user_id", selectedScholar?.user_id)
            startActivity(intent)
        }
    }

    private fun showScholarProfile() {
        if (selectedScholar != null) {
            val intent = Intent(requireActivity(), UserProfileActivity::class.java)
            val model = UserProfileModel()
            // user_id is trimmed and parsed as an Int, so " 42 " becomes ID 42; account_status is
            // set to 1 on this new model.
            model.ID = selectedScholar?.user_id?.trim()?.toInt()!!
            model.account_status = 1
            intent.putExtra("extra_user_model", model)
            startActivity(intent)
        }
    }

    override fun fragmentTitle(): String {
        return "Scholar QNA"
    }
}
