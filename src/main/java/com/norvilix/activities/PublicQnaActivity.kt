/*
 * Shows a public Q&A list built from rows that the PublicQnaDataModel LiveData delivers. fetchData
 * turns each row into a QNAModel with parsed answers and lowercase tags and stores them in
 * qnaDataList. updateListInfo then drops the observer, and filterQnaList hands the adapter a
 * filtered or sorted copy. Filter settings live in the shared AppConfig singleton: they are read
 * here, re-applied when QNAFilterActivity returns RESULT_OK, and reset in onDestroy.
 * Swipe-to-refresh and an empty first load ask QnaDataBaseHelper to update the database, and its
 * callback reruns fetchData until the activity is destroyed.
 */
package com.norvilix.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.adapters.QNAListAdapter
import com.norvilix.databinding.ActivityPublicQnaBinding
import com.norvilix.helpers.QnaDataBaseHelper
import com.norvilix.models.AnswerModel
import com.norvilix.models.QNAModel
import com.norvilix.roomDatabase.PublicQnaDataModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class PublicQnaActivity : ThemeActivity() {

    lateinit var binding: ActivityPublicQnaBinding
    private lateinit var publicQnaModel: PublicQnaDataModel

    private var userid: String = ""

    private val questionListAdapter: QNAListAdapter = QNAListAdapter()
    /**
     * Holds every converted item, in reverse of the row order. Filters and search build new lists
     * from it for the adapter, so it stays unfiltered.
     */
    private var qnaDataList: ArrayList<QNAModel> = arrayListOf()
    /**
     * Set by the first empty load, so a later empty delivery hides the progress instead of
     * requesting another update.
     */
    private var emptyUpdateRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPublicQnaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        addSearchLayoutListener(binding.searchLayout)

        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = questionListAdapter
        questionListAdapter.onItemClick = {
            loadDetailActivity(it)
        }
        val receivedUserId = intent.getStringExtra("extra_user_id");
        if(receivedUserId.isNullOrEmpty())
            finish()
        else
            userid = receivedUserId

        // Stored in the shared AppConfig before the view model is created and fetchData runs.
        AppConfig.getInstance().qnaScholarId = userid

        binding.swipeRefreshLayout.isEnabled = true
        binding.swipeRefreshLayout.setOnRefreshListener {
            QnaDataBaseHelper.getInstance().updateQnaDataBase(this)
        }

        publicQnaModel = ViewModelProvider(this)[PublicQnaDataModel::class.java]
        fetchData()

        // After each database update, fetchData runs again and observes getScholarQna() until
        // its first delivery.
        QnaDataBaseHelper.getInstance().qnaCallback = object :
            QnaDataBaseHelper.QnaUpdateCallback {
            override fun onUpdate() {
                fetchData()
            }
        }

        // stop the refresh indicator after a short delay
        binding.swipeRefreshLayout.setOnRefreshListener {
            QnaDataBaseHelper.getInstance().updateQnaDataBase(this)
            val refreshTimer = Timer()
            // The task runs once, 2000 ms later, on the timer's own thread. The indicator change
            // therefore goes through runOnUiThread, and cancel ends the timer after that single
            // run.
            refreshTimer.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread { binding.swipeRefreshLayout.isRefreshing = false }
                    refreshTimer.cancel()
                }
            }, 2000)
        }
    }

    fun fetchData() {
        publicQnaModel.getScholarQna().observe(this, {
            val gson = Gson()
            val listType = object : TypeToken<Collection<AnswerModel>>() {}.type
            qnaDataList.clear()
            // Rows are walked in reverse, so the last row delivered becomes the first list item.
            for (item in it.reversed()) {
                val qnaModel = QNAModel()
                qnaModel.user_id = item.user_id.toString()
                qnaModel.ayatollah = item.ayatollah.toString()
                qnaModel.scholar = item.scholar.toString()
                qnaModel.scholar_image = item.scholar_image.toString()
                // count, subject and tags must be non-null in every row, or the !! throws.
                qnaModel.count = item.count!!
                qnaModel.is_liked = item.is_liked
                qnaModel.subject = item.subject!!
                qnaModel.data = gson.fromJson(item.data.toString(), listType)
                // Tags are lowercased and split on commas only, so "Prayer, Fasting" becomes
                // "prayer" and " fasting", keeping the leading space.
                for (tag in item.tags!!.lowercase(Locale.ROOT).split(",")) {
                    qnaModel.tags.add(tag)
                }
                qnaDataList.add(qnaModel)
            }
            // With no rows, one database update is started, and its callback calls fetchData again.
            // The progress indicator is hidden once that update has delivered.
            if (qnaDataList.isEmpty() && !emptyUpdateRequested) {
                emptyUpdateRequested = true
                QnaDataBaseHelper.getInstance().updateQnaDataBase(this)
            } else {
                hideProgress()
            }
            updateListInfo(qnaDataList)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.public_qna_options, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Registered as a property initializer, so the launcher exists before onCreate, as
     * registerForActivityResult requires.
     */
    private var filterResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            filterQnaList()
        }
    }

    fun updateListInfo(qnaDataList: ArrayList<QNAModel>) {
        // fetchData adds a new observer on each call. Removing them here, inside the first
        // delivery, keeps observers from piling up across refreshes.
        publicQnaModel.getScholarQna().removeObservers(this)
        questionListAdapter.mList = qnaDataList
        filterQnaList()
        questionListAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        // If an update started elsewhere is still loading, the refresh indicator is shown again on
        // return.
        if (QnaDataBaseHelper.isLoading) {
            binding.swipeRefreshLayout.isRefreshing = true
        }
        super.onResume()
    }

    override fun configureOptionMenu() {
        super.configureOptionMenu()

        //hide view options
        activityOptionsMenu?.let {
            // Hides the two view-switch items wherever they appear in the options menu, if one
            // exists.
            for (i in 0 until it.size()) {
                val item = it.getItem(i)
                if (item.itemId == R.id.qna_scholar_view || item.itemId == R.id.qna_list_view) {
                    item.isVisible = false
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.qna_filter_option -> {
                val intent = Intent(this, QNAFilterActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                filterResultLauncher.launch(intent)
            }

        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadDetailActivity(qnaDetail: QNAModel) {
        val intent = Intent(this, QNADetailActivity::class.java)
        // This putExtra overload needs QNAModel to be Serializable or Parcelable.
        intent.putExtra("extra_qna_model", qnaDetail)
        startActivity(intent)
    }

    private fun filterQnaList() {
        val selectedTags = AppConfig.getInstance().selectedFilter
        val tempFilteredList: ArrayList<QNAModel> = arrayListOf()
        // With tags selected, the like filter and sort run on a fresh list. Items are then kept
        // only if their tags match at least one selected tag.
        if (selectedTags.isNotEmpty()) {
            if (AppConfig.getInstance().likeFilter) {
                tempFilteredList.clear()
                tempFilteredList.addAll(qnaDataList.filter { it.is_liked })
            } else {
                tempFilteredList.addAll(qnaDataList)
            }
            if (AppConfig.getInstance().filterBy == 0) {
                questionListAdapter.mList = tempFilteredList
            } else if (AppConfig.getInstance().filterBy == 1) {
                val listToAdd =
                    tempFilteredList.sortedBy { qnaModel -> qnaModel.data.first().question_id.toInt() }
                tempFilteredList.clear()
                tempFilteredList.addAll(listToAdd)

            } else if (AppConfig.getInstance().filterBy == 2) {
                // Sorts by count ascending and then reverses, giving descending order: counts 3,
                // 7, 5 become 7, 5, 3.
                val listToAdd = tempFilteredList.sortedBy { qnaModel -> qnaModel.count }.reversed()
                tempFilteredList.clear()
                tempFilteredList.addAll(listToAdd)
            }

            // Matching is a substring test on the comma-joined tags. Tags ["prayer","fasting"]
            // give "prayer,fasting", so a selected tag "Fast" matches through "fast".
            tempFilteredList.retainAll { qnaModel -> selectedTags.any { tag ->
                    qnaModel.tags.joinToString(",").contains(tag.tag.lowercase(Locale.ROOT))
                } }
            questionListAdapter.mList = tempFilteredList
        } else {


            // Works on a copy, as the tag branch does, so later searches and filters still see
            // every item.
            val qnaDataList = ArrayList(qnaDataList)
            if (AppConfig.getInstance().likeFilter) {
                val listToAdd = qnaDataList.filter { qnaModel -> qnaModel.is_liked }
                qnaDataList.clear()
                qnaDataList.addAll(listToAdd)

            }

            if (AppConfig.getInstance().filterBy == 0) {
                // Reversing here restores the original row order, unlike the tag branch, which
                // keeps qnaDataList's reversed order.
                questionListAdapter.mList = qnaDataList.reversed()
            } else if (AppConfig.getInstance().filterBy == 1) {
                val listToAdd =
                    qnaDataList.sortedBy { qnaModel -> qnaModel.data.first().question_id.toInt() }
                qnaDataList.clear()
                qnaDataList.addAll(listToAdd)
            } else if (AppConfig.getInstance().filterBy == 2) {
                val listToAdd = qnaDataList.sortedBy { qnaModel -> qnaModel.count }.reversed()
                qnaDataList.clear()
                qnaDataList.addAll(listToAdd)
            }
            questionListAdapter.mList = qnaDataList
        }
        questionListAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        //reset filters
        AppConfig.getInstance().filterBy = 0
        AppConfig.getInstance().selectedFilter.clear()
        AppConfig.getInstance().likeFilter = false
        // A no-op callback replaces the one set in onCreate, so later database updates no longer
        // call fetchData on this activity.
        QnaDataBaseHelper.getInstance().qnaCallback = object :
            QnaDataBaseHelper.QnaUpdateCallback {
            override fun onUpdate() {
            }
        }
        super.onDestroy()
    }

    override fun searchQueryStringChange(query: String) {
        if (query.isNotEmpty()) {
            // Search ignores the filter settings and matches the trimmed, lowercased query inside
            // the joined tags of every item. An empty query restores the filtered view.
            val tempFilteredList =
                qnaDataList.filter { qnaModel -> qnaModel.tags.joinToString(",").contains(query.trim().lowercase(Locale.ROOT)) }
            questionListAdapter.mList = tempFilteredList
        } else {
            filterQnaList()
        }
        questionListAdapter.notifyDataSetChanged()
    }

    override fun pageTitle(): String {
        return "Public QnA"
    }

}
