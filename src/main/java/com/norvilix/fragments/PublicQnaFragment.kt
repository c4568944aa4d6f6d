/*
 * Shows the public question-and-answer list in a RecyclerView, loading rows from a Room-backed
 * view model and narrowing them by saved filters, sort order or a typed search. onViewCreated
 * wires the list, pull-to-refresh and a QnaDataBaseHelper callback, then calls fetchData, whose
 * LiveData observer fills the shared qnaDataList and passes it to updateListInfo, which runs
 * filterQnaList. Filter state lives in AppConfig as selectedFilter, likeFilter and filterBy; a
 * RESULT_OK return from the filter screen re-runs filterQnaList, and onDestroy resets that state.
 * publicQnaModel is assigned in onViewCreated, so fetchData, onPause and onDestroy rely on that
 * having run.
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.QNADetailActivity
import com.norvilix.activities.QNAFilterActivity
import com.norvilix.activities.ThemeActivity
import com.norvilix.adapters.QNAListAdapter
import com.norvilix.databinding.FragmentPublicQnaBinding
import com.norvilix.helpers.QnaDataBaseHelper
import com.norvilix.models.AnswerModel
import com.norvilix.models.QNAModel
import com.norvilix.roomDatabase.PublicQnaData
import com.norvilix.roomDatabase.PublicQnaDataModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

/**
 * Shared by every instance and kept after this fragment is destroyed. fetchData rebuilds it from
 * the table each time.
 */
class PublicQnaFragment : ThemeFragment() {
    companion object {
        var qnaDataList = ArrayList<QNAModel>()
    }

    private var _binding: FragmentPublicQnaBinding? = null
    private lateinit var publicQnaModel: PublicQnaDataModel
    var qnaSize = 0
    /**
     * The callback this fragment registered with the singleton helper, kept so onDestroyView can
     * tell whether it is still the registered one.
     */
    private var qnaUpdateCallback: QnaDataBaseHelper.QnaUpdateCallback? = null
    /**
     * Set once the first empty load requests a database update, so later empty results hide the
     * progress instead of requesting again: an empty load requests an update and sets this flag,
     * and if the table is still empty on the refetch, the else branch hides the shimmer.
     */
    private var emptyUpdateRequested = false
    private val questionListAdapter =
        QNAListAdapter()
    /**
     * Registered while the fragment is constructed; the result callback re-applies the AppConfig
     * filter state only when the filter screen returns RESULT_OK.
     */
    private val filterResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                filterQnaList()
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPublicQnaBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the helper's callback only if it is still ours, so a callback set by a newer
        // fragment instance is left in place.
        if (QnaDataBaseHelper.getInstance().qnaCallback === qnaUpdateCallback) QnaDataBaseHelper.getInstance().qnaCallback = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_public_qna)
        val binding = this.binding ?: return
        addSearchLayoutListener(binding.searchLayout)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = this.questionListAdapter
        questionListAdapter.onItemClick = { model: QNAModel ->
            loadDetailActivity(model)
        }
        binding.swipeRefreshLayout.isEnabled = true
        // Keeps the spinner showing if an update that is already running continues after the view
        // is rebuilt.
        if (QnaDataBaseHelper.isLoading) {
            binding.swipeRefreshLayout.isRefreshing = true
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh only asks the helper to update; the list is rebuilt through
            // qnaUpdateCallback registered below.
            QnaDataBaseHelper.getInstance().updateQnaDataBase(requireActivity())
        }
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        publicQnaModel = ViewModelProvider(this)[PublicQnaDataModel::class.java]
        fetchData()
        qnaUpdateCallback = object :
            QnaDataBaseHelper.QnaUpdateCallback {
            override fun onUpdate() {
                qnaDataList.clear()
                fetchData()
            }
        }
        // The helper holds a single qnaCallback, so this replaces any listener set before.
        QnaDataBaseHelper.getInstance().qnaCallback = qnaUpdateCallback
    }

    /**
     * Hides both the shimmer placeholder and the pull-to-refresh spinner before the base class
     * runs its own handling.
     */
    override fun hideProgress() {
        binding?.shimmerRecyclerView?.visibility = View.GONE
        binding?.swipeRefreshLayout?.isRefreshing = false
        super.hideProgress()
    }

    /**
     * Observes all rows with the fragment as lifecycle owner; each emission rebuilds qnaDataList
     * from the rows in reverse order, so a table read as [A, B, C] becomes [C, B, A].
     */
    fun fetchData() {
        publicQnaModel.allData.observe(this) { list: List<PublicQnaData> ->
            qnaDataList.clear()
            val gson = Gson()
            for (i in list.reversed()) {
                val qnaModel = QNAModel()
                qnaModel.user_id = i.user_id.toString()
                qnaModel.ayatollah = i.ayatollah.toString()
                qnaModel.scholar = i.scholar.toString()
                qnaModel.scholar_image = i.scholar_image.toString()
                // count and subject are required: a null in either throws NullPointerException and
                // ends this emission.
                qnaModel.count = i.count!!
                qnaModel.is_liked = i.is_liked
                qnaModel.subject = i.subject!!
                val listType = object : TypeToken<Collection<AnswerModel>>() {}.type
                // The data column holds the answers as JSON text, parsed into a collection of
                // AnswerModel.
                qnaModel.data = gson.fromJson(i.data.toString(), listType)
                // Tags are lowercased and split on commas without trimming, e.g. "Fiqh, Prayer"
                // gives "fiqh" and " prayer"; search and tag filtering compare against these
                // values.
                val tags = i.tags!!.lowercase(Locale.ROOT).split(",")
                for (tag in tags) {
                    qnaModel.tags.add(tag)
                }
                qnaDataList.add(qnaModel)
            }
            // An empty result starts one database update and shows the shimmer placeholder; the
            // update callback then clears and refetches.
            if (qnaDataList.isEmpty() && !emptyUpdateRequested) {
                emptyUpdateRequested = true
                QnaDataBaseHelper.getInstance().updateQnaDataBase(requireActivity())
                binding?.shimmerRecyclerView?.visibility = View.VISIBLE
            } else {
                hideProgress()
            }
            updateListInfo(qnaDataList)
        }
    }

    override fun onResume() {
        if (QnaDataBaseHelper.isLoading) {
            binding?.swipeRefreshLayout?.isRefreshing = true
        }
        super.onResume()
        val activity = requireActivity() as ThemeActivity
        val user = AppConfig.getInstance().currentUser
        // Only a signed-in non-moderator gets the centre home button with these images; otherwise
        // the button is left as it is.
        if (user != null && !user.isModerator) {
            activity.homeCenterButton()?.updateCenterImages(
                R.drawable.home_tab_1_light,
                R.drawable.home_tab_1_dark
            )
            activity.showHomeCenterButton(true)
        }
    }

    override fun onPause() {
        // Detaches the table observer while paused; it is attached again only when fetchData runs.
        publicQnaModel.allData.removeObservers(this)
        super.onPause()
    }

    /**
     * Null before onCreateView and after onDestroyView, so calls through it do nothing once the
     * view is gone.
     */
    private val binding: FragmentPublicQnaBinding?
        get() = _binding

    override fun configureUI() {
        super.configureUI()
        // The shimmer placeholder rows follow the current light or dark theme.
        if (AppConfig.getInstance().is_light_theme) {
            binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_qna_list_item)
        } else {
            binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_qna_list_item_dark)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.public_qna_options, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun configureOptionMenu() {
        super.configureOptionMenu()
        activityOptionsMenu?.let {
            for (i in 0 until it.size()) {
                // Hides the qna_list_view item and leaves every other menu item as it is.
                if (it.getItem(i).itemId == R.id.qna_list_view) it.getItem(i).isVisible = false
            }
        }

    }

    override fun fragmentTitle(): String {
        return "Public QNA"
    }

    fun updateListInfo(qnaDataList: ArrayList<QNAModel>) {
        publicQnaModel.allData.removeObservers(requireActivity())
        // The adapter gets the full list first, and filterQnaList then replaces it with the
        // filtered copy.
        questionListAdapter.mList = qnaDataList
        filterQnaList()
        questionListAdapter.notifyDataSetChanged()
    }

    private fun loadDetailActivity(model: QNAModel) {
        val intent = Intent(context, QNADetailActivity::class.java);
        intent.putExtra("extra_qna_model", model)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Resets the shared filter state so the next instance starts with no tags, no like filter
        // and filterBy 0.
        AppConfig.getInstance().filterBy = 0
        AppConfig.getInstance().likeFilter = false
        AppConfig.getInstance().selectedFilter.clear()
        publicQnaModel.allData.removeObservers(this)
        super.onDestroy()
    }

    override fun searchQueryStringChange(query: String) {
        // A non-empty query searches all of qnaDataList and ignores the like, tag and sort
        // filters; it is a trimmed, lowercase substring test on the comma-joined tags or the
        // subject, e.g. "pray" matches tags [fiqh, prayer]. An empty query restores the filtered
        // view.
        if (query.isNotEmpty()) {
            questionListAdapter.mList = qnaDataList.filter {
                it.tags.joinToString(
                    separator = ","
                ).contains(query.trim().lowercase(Locale.ROOT)) || it.subject.lowercase(
                    Locale.ROOT
                ).contains(query.trim().lowercase(Locale.ROOT))
            }
        } else filterQnaList()
        questionListAdapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.qna_filter_option) {
            val filterIntent = Intent(context, QNAFilterActivity::class.java)
            filterIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            filterResultLauncher.launch(filterIntent)

        } else if (item.itemId == R.id.qna_scholar_view) {
            // Sets qnaGridView before switching to the scholar screen.
            AppConfig.getInstance().qnaGridView = true
            (requireActivity() as ThemeActivity).handleSideMenuClickEvents(R.id.nav_qna_scholar)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the adapter list from qnaDataList and AppConfig: likeFilter keeps liked items,
     * filterBy 1 sorts ascending by the first answer's question_id, filterBy 2 sorts by count
     * descending, and selected tags keep items containing any of them.
     */
    fun filterQnaList() {
        val selectedFilters = AppConfig.getInstance().selectedFilter
        val filteredList = ArrayList<QNAModel>()
        if (selectedFilters.isNotEmpty()) {
            if (AppConfig.getInstance().likeFilter) {
                filteredList.clear()
                filteredList.addAll(qnaDataList.filter { it.is_liked })
            } else {
                filteredList.clear()
                filteredList.addAll(qnaDataList)
            }

            if (AppConfig.getInstance().filterBy == 1) {
                // Assumes each question has at least one answer with a numeric question_id;
                // otherwise first() or toInt() throws.
                val sorted = filteredList.sortedBy { it.data.first().question_id.toInt() }
                filteredList.clear()
                filteredList.addAll(sorted)
            } else if (AppConfig.getInstance().filterBy == 2) {
                // Sorted ascending and then reversed, so counts 3, 9, 5 come out as 9, 5, 3.
                val sorted = filteredList.sortedBy { it.count }.reversed()
                filteredList.clear()
                filteredList.addAll(sorted)
            } else if (AppConfig.getInstance().filterBy == 0) {
                questionListAdapter.mList = filteredList

            }
            // Keep only the questions matching at least one selected tag
            val tagMatches = ArrayList<QNAModel>()
            for (filter in selectedFilters) {
                tagMatches.addAll(
                    filteredList.filter {
                        // The !in check keeps a question that matches several tags from being
                        // added twice. Matching is a substring test, so the tag "pray" also
                        // matches "prayer". Results are grouped by the order of selectedFilters,
                        // with each group keeping the order from the sort above.
                        it !in tagMatches && it.tags.joinToString(separator = ",")
                            .contains(filter.tag.lowercase(Locale.ROOT))
                    })
            }
            filteredList.clear()
            filteredList.addAll(tagMatches)
            questionListAdapter.mList = filteredList
        } else {
            // A copy, so the like filter and the sorts below leave qnaDataList whole for the next
            // filter or search.
            val filterQnaList = ArrayList(qnaDataList)
            if (AppConfig.getInstance().likeFilter) {
                val liked = filterQnaList.filter { it.is_liked }
                filterQnaList.clear()
                filterQnaList.addAll(liked)
            }

            if (AppConfig.getInstance().filterBy == 1) {
                val sorted = filterQnaList.sortedBy { it.data.first().question_id.toInt() }
                filterQnaList.clear()
                filterQnaList.addAll(sorted)
            } else if (AppConfig.getInstance().filterBy == 0) {
                questionListAdapter.mList = filterQnaList.reversed()
            } else if (AppConfig.getInstance().filterBy == 2) {
                val sorted = filterQnaList.sortedBy { it.count }.reversed()
                filterQnaList.clear()
                filterQnaList.addAll(sorted)
            }
            questionListAdapter.mList = filterQnaList

        }
        // Every branch ends here, so the adapter redraws its whole list.
        questionListAdapter.notifyDataSetChanged()
    }
}
