package com.norvilix.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.norvilix.ATWKApp
import com.norvilix.R
import com.norvilix.databinding.ActivityMainBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.NotificationHelper
import com.norvilix.helpers.QnaDataBaseHelper
import com.norvilix.layouts.HomeCenterButton
import com.norvilix.layouts.SideMenuItem
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.LatestMessageModel
import com.norvilix.models.MessageInfo
import com.norvilix.models.NotificationModel
import com.norvilix.models.ProfileResponseModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.RoomInfoModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.norvilix.socket.SocketHandler
import com.bumptech.glide.Glide
import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.mikhaellopez.circularimageview.CircularImageView
import io.socket.client.Socket
import org.json.JSONObject

class MainActivity : ThemeActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding
    private var messageInfo: MessageInfo? = null
    private var roomInfo: RoomInfoModel? = null
    override var shouldShowBackBtn = false
    override var showHamburgerIcon = true
    private var homeCenterButton : HomeCenterButton? = null
    private val requestCode: Int = 1003
    private var mSocket: Socket? = null

    private val navigationMenus = ArrayList<SideMenuItem>()

    /**
     * Typed wrappers so Gson can decode the data field into the right model.
     */
    class RoomInfoResponseModel : ResponseModel()
    {
        var data: RoomInfoModel? = null
    }

    class MessageInfoResponseModel : ResponseModel()
    {
        var data: MessageInfo? = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        QnaDataBaseHelper.getInstance().updateQnaDataBase(this)
        setPageTitleView(binding.appBarMain.pageTitle)
        setSupportActionBar(binding.appBarMain.toolbar)
        NotificationHelper.helper.fetchNotifications()


        val extras = intent.extras
        val fromNotification = extras?.getBoolean("fromNotification", false)
        Log.d("From Notification", fromNotification.toString())
        if (fromNotification == true)
        {
            val notificationReceived = intent.extras?.getSerializable("notification_data") as NotificationModel?
            if (notificationReceived != null && com.norvilix.AppConfig.getInstance().isLoggedIn)
            {
                handleNotificationClick(notificationReceived)
            }
        }

        disableNavigationViewScrollbars()
        binding.appBarMain.fab.setOnClickListener { view ->
            Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show()
        }
        homeCenterButton = binding.appBarMain.centerToolbarButton
        binding.appBarMain.fab.visibility = View.INVISIBLE
        val drawerLayout: DrawerLayout = binding.drawerLayout
        val navView: NavigationView = binding.navView
        val navController = findNavController(R.id.nav_host_fragment_content_main) // for nav controller
        // Passing each menu ID as a set of IDs because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(
            R.id.nav_profile, R.id.nav_home, R.id.nav_moderator_home,
            R.id.nav_archive, R.id.nav_scholars, R.id.nav_therapist ,R.id.nav_call_history,
            R.id.nav_add_scholar, R.id.nav_bulk_message, R.id.nav_users,
            R.id.nav_public_qna, R.id.nav_about_us,
            R.id.nav_how_to_use, R.id.nav_donate, R.id.nav_terms,
            R.id.nav_feedback, R.id.nav_settings, R.id.nav_notification
        ).setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener{ false }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        registerMenuClickEvents()
        resumePreviousFragmentIfRequired()
        val pendingDynamicLinkData = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
        pendingDynamicLinkData.addOnSuccessListener(this) { pendingDynamicLinkData ->
            Log.e("pending", pendingDynamicLinkData?.link.toString())
            if (pendingDynamicLinkData != null) {
                Log.e("if inside", pendingDynamicLinkData.link.toString())
                val deepLinkPath: String? = pendingDynamicLinkData.link!!.path
                Log.e("deepLinkPath", deepLinkPath!!)
                val intent = Intent(this@MainActivity, QNADetailActivity::class.java)
                // The question id is the last path segment: a link path of "/q/123" passes "123".
                // A path with no slash is passed whole.
                intent.putExtra("qid",pendingDynamicLinkData.link!!.path!!.substring(pendingDynamicLinkData.link!!.path!!.lastIndexOf("/")+1))
                startActivity(intent)
            }
        }
        if (com.norvilix.AppConfig.getInstance().currentUser != null && com.norvilix.AppConfig.getInstance().currentUser!!.isModerator) {
            // Pops the start destination before navigating so a moderator's back stack holds the
            // moderator home alone.
            navController.popBackStack()
            navController.navigate(R.id.nav_moderator_home)
        }
        navController.addOnDestinationChangedListener{ _, destination, _ ->
            val id = destination.id
            var title = destination.label.toString()
            when(id)
            {
                R.id.nav_public_qna,R.id.nav_qna_scholar -> {
                    // On the QnA screens the toolbar title is blank for everyone but moderators.
                    title = if (com.norvilix.AppConfig.getInstance().currentUser != null && com.norvilix.AppConfig.getInstance().currentUser!!.isModerator) {
                        title
                    } else {
                        ""
                    }
                }
            }
            supportActionBar?.title = title
        }

        // Back never closes this activity through this callback; it only toggles the drawer.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                } else {
                    binding.drawerLayout.openDrawer(GravityCompat.START)
                }
            }
        }
        this.onBackPressedDispatcher.addCallback(this, callback)


        // Asks for notification permission on first creation when it is not yet held.
        if (!checkRecordPermissions()) startPermissionRequest()
    }

    override fun onNewIntent(intent: Intent?) {

        // Handles notification taps delivered to an instance that already exists, with the same
        // login check as onCreate.
        val extras = intent?.extras

        val fromNotification = extras?.getBoolean("fromNotification", false)
        Log.d("From Notification", fromNotification.toString())
        if (fromNotification == true)
        {
            val notificationReceived = intent.extras?.getSerializable("notification_data") as NotificationModel?
            if (notificationReceived != null && com.norvilix.AppConfig.getInstance().isLoggedIn)
            {
                handleNotificationClick(notificationReceived)
            }
        }
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Zero resources turn off the transition animation.
        overridePendingTransition(0, 0);
    }

    override fun onResume() {
        mSocket = SocketHandler.getSocket()
        // The socket pushes the unread notification count as the first argument
        mSocket?.on("users/${com.norvilix.AppConfig.getInstance().currentUserID}/notification-count") { args ->
            if (args.isNotEmpty() && args[0] is Int)
            {
                // Socket callbacks arrive off the main thread, so the view update is posted to the
                // UI thread.
                runOnUiThread {
                    updateNotiCount(args[0] as Int)
                }
            }
        }
        super.onResume();
        val centerButton = binding.appBarMain.centerToolbarButton
        disableClipOnParents(centerButton)
        val headerView = binding.navView.getHeaderView(0)
        val userName: TextView = headerView.findViewById(R.id.user_display_name)
        val userProfileImage:CircularImageView = headerView.findViewById(R.id.user_profile_image)
        val version : TextView = headerView.findViewById(R.id.navVersion)
        version.text = com.norvilix.AppConfig.getInstance().versionString
        com.norvilix.AppConfig.getInstance().currentUser?.let { user ->
            userName.text = user.name
            val imageRes = getProfilePlaceholder(user)
            Glide.with(this)
                .load(user.finalImageUrl)
                .centerCrop()
                .placeholder(imageRes)
                .into(userProfileImage)
            for (menuItem: SideMenuItem in navigationMenus)
            {
                // Reset to visible first because onResume runs again after role or setting
                // changes; without it an item hidden once would stay hidden.
                menuItem.visibility = View.VISIBLE
                val moderatorIcons = arrayListOf(R.id.nav_call_history,R.id.nav_home,R.id.nav_archive)
                // Each role check is independent, so a user holding several roles loses the union
                // of their hidden items.
                if (com.norvilix.AppConfig.getInstance().currentUser!!.isModerator && moderatorIcons.contains(menuItem.id))
                {
                    menuItem.visibility = View.GONE
                }
                // Call history stays visible to users, scholars and therapists only while calls
                // are enabled; otherwise it joins their hidden items.
                if (com.norvilix.AppConfig.getInstance().isCallEnable)
                {
                    val userIcons = arrayListOf(R.id.nav_bulk_message,R.id.nav_users,R.id.nav_add_scholar,R.id.nav_moderator_home)
                    if (com.norvilix.AppConfig.getInstance().currentUser!!.isUser && userIcons.contains(menuItem.id))
                    {
                        menuItem.visibility = View.GONE
                    }
                    val alimIcons = arrayListOf(R.id.nav_moderator_home,R.id.nav_bulk_message,R.id.nav_users,R.id.nav_add_scholar)
                    if (com.norvilix.AppConfig.getInstance().currentUser!!.isAlim && alimIcons.contains(menuItem.id)) {
                        menuItem.visibility = View.GONE
                    }
                    val therapistIcons = arrayListOf(R.id.nav_moderator_home,R.id.nav_bulk_message,R.id.nav_users,R.id.nav_add_scholar)
                    if (com.norvilix.AppConfig.getInstance().currentUser!!.isTherapist && therapistIcons.contains(menuItem.id)) {
                        menuItem.visibility = View.GONE

                    }
                }
                else
                {
                    val userIcons = arrayListOf(R.id.nav_moderator_home,R.id.nav_bulk_message,R.id.nav_users,R.id.nav_add_scholar,R.id.nav_call_history)
                    if (com.norvilix.AppConfig.getInstance().currentUser!!.isUser && userIcons.contains(menuItem.id))
                    {
                        menuItem.visibility = View.GONE
                    }
                    val alimIcons = arrayListOf(R.id.nav_moderator_home,R.id.nav_bulk_message,R.id.nav_users,R.id.nav_add_scholar,R.id.nav_call_history)
                    if (com.norvilix.AppConfig.getInstance().currentUser!!.isAlim && alimIcons.contains(menuItem.id)) {
                        menuItem.visibility = View.GONE
                    }
                    val therapistIcons = arrayListOf(R.id.nav_moderator_home,R.id.nav_bulk_message,R.id.nav_users,R.id.nav_add_scholar,R.id.nav_call_history)
                    if (com.norvilix.AppConfig.getInstance().currentUser!!.isTherapist && therapistIcons.contains(menuItem.id)) {
                        menuItem.visibility = View.GONE
                    }

                }

            }
        }
        if (com.norvilix.AppConfig.getInstance().is_light_theme)
        {
            headerView.setBackgroundColor(resources.getColor(R.color.bg_color_light,theme))
            binding.navView.setBackgroundColor(resources.getColor(R.color.bg_color_light,theme))
            headerView.findViewById<TextView>(R.id.user_display_name).setTextColor(resources.getColor(R.color.text_color_light,theme))
            headerView.findViewById<ImageView>(R.id.right_indicator).setColorFilter(ContextCompat.getColor(this, R.color.text_color_light), PorterDuff.Mode.MULTIPLY);
        }
        else
        {
            headerView.setBackgroundColor(resources.getColor(R.color.bg_color_dark,theme))
            binding.navView.setBackgroundColor(resources.getColor(R.color.bg_color_dark,theme))
            headerView.findViewById<TextView>(R.id.user_display_name).setTextColor(resources.getColor(R.color.text_color_dark,theme))
            headerView.findViewById<ImageView>(R.id.right_indicator).setColorFilter(ContextCompat.getColor(this, R.color.text_color_dark), PorterDuff.Mode.MULTIPLY);
        }
    }

    override fun updateHomeIndicator(showBack: Boolean) {
        super.updateHomeIndicator(showBack)
        if (!showBack)
        {
            // When no back arrow is shown, the up indicator becomes the menu icon, tinted by
            // SRC_ATOP so the whole shape takes the theme text colour.
            val homeIcon = resources.getDrawable(R.drawable.ic_menu_icon,theme)
            if (com.norvilix.AppConfig.getInstance().is_light_theme)
            {
                homeIcon.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.text_color_light,theme), PorterDuff.Mode.SRC_ATOP)
            }
            else
            {
                homeIcon.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.text_color_dark,theme), PorterDuff.Mode.SRC_ATOP)
            }
            supportActionBar?.setHomeAsUpIndicator(homeIcon)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar home icon also toggles the drawer instead of navigating up.
        if(id == android.R.id.home)
        {
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun resumePreviousFragmentIfRequired() {
        // Both paths are one-shot: the stored fragment and the openProfile flag are cleared so a
        // later launch does not open the profile again.
        if (com.norvilix.AppConfig.getInstance().mainActivityFragment != 0 && com.norvilix.AppConfig.getInstance().mainActivityFragment == R.id.nav_profile) {
            val headerView = binding.navView.getHeaderView(0)
            val menuItem = headerView.findViewById<View>(R.id.nav_profile)
            com.norvilix.AppConfig.getInstance().mainActivityFragment = 0
            handleSideMenuClickEvents(menuItem.id)
        }
        else if(com.norvilix.AppConfig.getInstance().openProfile)
        {
            val headerView = binding.navView.getHeaderView(0)
            val menuItem = headerView.findViewById<View>(R.id.nav_profile)
            com.norvilix.AppConfig.getInstance().mainActivityFragment = 0
            handleSideMenuClickEvents(menuItem.id)
            com.norvilix.AppConfig.getInstance().openProfile = false
        }
    }

    override fun homeCenterButton(): HomeCenterButton? {
        return homeCenterButton
    }
    override fun showHomeCenterButton(visibility: Boolean)
    {
        super.showHomeCenterButton(visibility)
        if (visibility)
        {
            homeCenterButton?.visibility = View.VISIBLE
        }
        else
        {
            homeCenterButton?.visibility = View.GONE
        }
    }
    override fun updateNotiCount(notiCount: Int) {
        super.updateNotiCount(notiCount)
        homeCenterButton?.updateCount(notiCount)
    }

    /**
     * Leaves exactly one item selected, or none when the id matches no item.
     */
    override fun updateSelectedNavigationFragment(fragmentId: Int) {
        for (menuItem: SideMenuItem in navigationMenus)
        {
            menuItem.isSelected = false
            if (menuItem.id == fragmentId)
            {
                menuItem.isSelected = true
            }
        }
    }
    private fun registerMenuClickEvents() {
        // Cleared first so a second registration does not list each item twice.
        navigationMenus.clear()
        val headerView = binding.navView.getHeaderView(0)
        val menuOptions = headerView.findViewById<LinearLayout>(R.id.menu_options)
        for (menuItem: View in menuOptions.children)
        {
            // Every child of menu_options must be a SideMenuItem; any other view throws here.
            val item = menuItem as SideMenuItem
            navigationMenus.add(item)
            menuItem.setOnClickListener { view -> handleSideMenuClickEvents(view.id) }
        }
        val profileItem = headerView.findViewById<View>(R.id.nav_profile)
        profileItem.setOnClickListener { view -> handleSideMenuClickEvents(view.id) }

        homeCenterButton?.updateCenterImages(R.drawable.home_tab_0_light, R.drawable.home_tab_0_dark)

        homeCenterButton?.binding?.leftButton?.setOnClickListener {
            if (com.norvilix.AppConfig.getInstance().currentUser != null && com.norvilix.AppConfig.getInstance().currentUser!!.isModerator)
            {
                handleSideMenuClickEvents(R.id.nav_moderator_home)
            }
            else
            {
                handleSideMenuClickEvents(R.id.nav_home)
            }
        }
        homeCenterButton?.binding?.rightButton?.setOnClickListener {
            // Non-moderators open QnA as grid or list by setting; moderators, and the case with no
            // user at all, get the unique list.
            if (com.norvilix.AppConfig.getInstance().currentUser != null && !com.norvilix.AppConfig.getInstance().currentUser!!.isModerator) {
                if(com.norvilix.AppConfig.getInstance().qnaGridView)
                {
                    handleSideMenuClickEvents(R.id.nav_qna_scholar)
                }
                else
                {
                    handleSideMenuClickEvents(R.id.nav_public_qna)
                }
            }
            else
            {
                handleSideMenuClickEvents(R.id.nav_unique_list)
            }

        }
    }

    override fun handleSideMenuClickEvents(id: Int) {
        if (id == R.id.atwk_web_menu)
        {
            com.norvilix.AppConfig.getInstance().webActivityTitle = resources.getString(R.string.app_name)
            com.norvilix.AppConfig.getInstance().webActivityURL = "https://qna-portal.example"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://qna-portal.example")));
        }
        else {
            val isModerator = com.norvilix.AppConfig.getInstance().currentUser != null && com.norvilix.AppConfig.getInstance().currentUser!!.isModerator
            // Moderators see the center button only on their home and unique list; others also see
            // it on home and both QnA screens.
            if (isModerator) {
                when (id) {
                    R.id.nav_moderator_home, R.id.nav_unique_list -> {
                        homeCenterButton?.visibility = View.VISIBLE
                    }

                    else -> {
                        homeCenterButton?.visibility = View.GONE
                    }
                }
            } else {
                when (id) {
                    R.id.nav_home, R.id.nav_moderator_home, R.id.nav_public_qna, R.id.nav_qna_scholar, R.id.nav_unique_list -> {
                        homeCenterButton?.visibility = View.VISIBLE
                    }
                    else -> {
                        homeCenterButton?.visibility = View.GONE
                    }
                }
            }
            // The public QnA entry opens the grid screen instead whenever the grid view setting is
            // on.
            val navCtrlId = if (id == R.id.nav_public_qna && com.norvilix.AppConfig.getInstance().qnaGridView) {
                R.id.nav_qna_scholar
            } else id
            val navController = findNavController(R.id.nav_host_fragment_content_main)
            // Each pick replaces the current destination rather than stacking on it, so these
            // screens act as top-level peers.
            navController.popBackStack()
            navController.navigate(navCtrlId)
        }
        binding.drawerLayout.closeDrawers()
    }

    override fun activityNavController(): NavController {
        return findNavController(R.id.nav_host_fragment_content_main)
    }


    private fun updateMenuView() {
        val headerView = binding.navView.getHeaderView(0)
        if (com.norvilix.AppConfig.getInstance().is_light_theme)
        {
            headerView.setBackgroundColor(resources.getColor(R.color.bg_color_light,theme))
            binding.navView.setBackgroundColor(resources.getColor(R.color.bg_color_light,theme))
            headerView.findViewById<TextView>(R.id.user_display_name).setTextColor(resources.getColor(R.color.text_color_light,theme))
            headerView.findViewById<ImageView>(R.id.right_indicator).setColorFilter(ContextCompat.getColor(this,R.color.text_color_light), PorterDuff.Mode.MULTIPLY);
        }
        else
        {
            headerView.setBackgroundColor(resources.getColor(R.color.bg_color_dark,theme))
            binding.navView.setBackgroundColor(resources.getColor(R.color.bg_color_dark,theme))
            headerView.findViewById<TextView>(R.id.user_display_name).setTextColor(resources.getColor(R.color.text_color_dark,theme))
            headerView.findViewById<ImageView>(R.id.right_indicator).setColorFilter(ContextCompat.getColor(this,R.color.text_color_dark), PorterDuff.Mode.MULTIPLY);
        }
    }

    private fun disableNavigationViewScrollbars() {
        (binding.navView.getChildAt(0) as NavigationMenuView).isVerticalScrollBarEnabled = false
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the actionBar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    override fun configureUI() {
        super.configureUI()

        updateMenuView()
        // Reapplies theme colours to the header, drawer scrim and each side menu item when the
        // theme changes.
        binding.drawerLayout.setScrimColor(resources.getColor(R.color.drawer_scrim_color, theme))
        for (item in navigationMenus)
        {
            item.configureUI()
        }
    }

    /**
     * Updates only the badge of the side menu notification item; updateNotiCount drives the center
     * button count.
     */
    fun updateNotificationCount(notificationCount: Int)
    {
        for (item in navigationMenus)
        {
            if (item.id == R.id.nav_notification)
            {
                item.updateNotificationCount(notificationCount)
            }
        }
    }

    /**
     * Only "message" notifications are acted on. Non-moderators go straight to the room;
     * moderators first fetch the message, then the room, then the scholar, and finish in
     * ApproveActivity instead of ChatActivity.
     */
    private fun handleNotificationClick(notificationReceived: NotificationModel) {
        if (notificationReceived.type == "message")
        {
            if (com.norvilix.AppConfig.getInstance().currentUser != null && !com.norvilix.AppConfig.getInstance().currentUser!!.isModerator)
            {
                fetchRoomData(notificationReceived.room_id)
            }
            else
            {
                fetchMessageInfo(notificationReceived.ID)
            }
        }
    }

    private fun fetchMessageInfo(msgId:Int)
    {
        // Offline requests are dropped without feedback and before any progress indicator appears.
        if (!AppFunctions.instance.isInternetAvailable()) {
            return
        }
        showProgressActivity()
        val jsonObject = JSONObject()
        // Every request carries the current timestamp under "ts".
        jsonObject.put("ts", AppFunctions.instance.timeStamp)
        // Error bodies go through the same parser as successes, so the decoded success flag, not
        // the callback, decides whether the chain continues.
        ApiFunctions().getMessageInfo(msgId, jsonObject, object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(responseData: String?) {

                parseMessageApiResponse(responseData)
            }

            override fun onErrorResponse(errorResponse: String?) {
                parseMessageApiResponse(errorResponse)
            }
        })
    }
    private fun parseMessageApiResponse(responseData:String?) {

        // An empty or non-JSON response only hides progress; success false leaves the
        // indicator up here.
        if (!responseData.isNullOrEmpty())
        {
            val responseModel = try {
                Gson().fromJson(responseData, MessageInfoResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                hideProgressActivity()
                return
            }
            Log.d("","")
            if (responseModel.success)
            {
                if (com.norvilix.AppConfig.getInstance().currentUser != null && com.norvilix.AppConfig.getInstance().currentUser!!.isModerator)
                {
                    fetchRoomData(responseModel.data!!.room_id)
                    messageInfo = responseModel.data
                }
            }
        }
        else
        {
            hideProgressActivity()
        }
    }
    private fun fetchRoomData(roomId: Int) {
        if (!AppFunctions.instance.isInternetAvailable()) {
            return
        }
        showProgressActivity()
        val jsonObject = JSONObject()
        jsonObject.put("ts", AppFunctions.instance.timeStamp)
        ApiFunctions().getRoomInfo(roomId, jsonObject, object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(responseData: String?) {
                parseRoomApiResponseData(responseData)
            }

            override fun onErrorResponse(errorResponse: String?) {
                parseRoomApiResponseData(errorResponse)
            }
        })
    }
    private fun parseRoomApiResponseData(responseData:String?)
    {
        val carrierModel = ChatRoomCarrierModel()
        if (!responseData.isNullOrEmpty())
        {
            val responseModel = try {
                Gson().fromJson(responseData, RoomInfoResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                hideProgressActivity()
                return
            }
            Log.d("","")
            // A room response without success stops the chain and hides progress.
            if (responseModel.success)
            {
                carrierModel.room_id = responseModel.data!!.ID
                carrierModel.ayatollah = responseModel.data!!.ayatollah.toString()
                carrierModel.subject = responseModel.data!!.subject.toString()
                roomInfo = responseModel.data
                // Operator precedence groups this as (user and isUser) or (user and isModerator),
                // so users and moderators open the room with its scholar, and every other role,
                // scholars and therapists included, with the room's user.
                if (com.norvilix.AppConfig.getInstance().currentUser != null && com.norvilix.AppConfig.getInstance().currentUser!!.isUser || com.norvilix.AppConfig.getInstance().currentUser != null && com.norvilix.AppConfig.getInstance().currentUser!!.isModerator)
                {
                    fetchUserDetails(responseModel.data!!.scholar_id, carrierModel)
                }
                else
                {
                    fetchUserDetails(responseModel.data!!.user_id, carrierModel)
                }
            }
            else
            {
                hideProgressActivity()
            }
        }
        else
        {
            hideProgressActivity()
        }
    }

    /**
     * Returns silently when offline, without hiding the progress indicator shown by the earlier
     * step.
     */
    private fun fetchUserDetails(userId: Int?, carrierModel: ChatRoomCarrierModel) {
        if (!ATWKApp.instance.isInternetAvailable()) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("ts", AppFunctions.instance.timeStamp)
        ApiFunctions().callFetchUserDetailsApi(userId.toString(), jsonObject, object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(responseData: String?) {
                parseResponseData(responseData, carrierModel)
            }

            override fun onErrorResponse(errorResponse: String?) {
                parseResponseData(errorResponse, carrierModel)
            }
        })
    }
    fun parseResponseData(responseData: String?, carrierModel: ChatRoomCarrierModel) {
        // Closes the progress indicator opened by fetchMessageInfo or fetchRoomData, which is why
        // fetchUserDetails never shows one itself.
        hideProgressActivity()
        if (!responseData.isNullOrEmpty())
        {
            val response = try {
                Gson().fromJson(responseData, ProfileResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            if (response.success) {
                if (response.data != null) {
                    carrierModel.userInfo = response.data
                }
            }
            if (com.norvilix.AppConfig.getInstance().currentUser != null && com.norvilix.AppConfig.getInstance().currentUser!!.isModerator)
            {
                val latestMessageModel = LatestMessageModel()
                latestMessageModel.fromSocket = false
                // For moderators this relies on parseMessageApiResponse having stored messageInfo
                // earlier in the same notification chain; reaching here without that throws.
                latestMessageModel.messageInfo = messageInfo!!
                latestMessageModel.scholarInfo = response.data
                latestMessageModel.roomInfo = roomInfo
                loadApproveActivity(latestMessageModel)
            }
            else
            {
                loadChatActivity(carrierModel)
            }
        }
    }

    private  fun loadChatActivity(carrierModel: ChatRoomCarrierModel) {
        val chatIntent = Intent(this,ChatActivity::class.java)
        chatIntent.putExtra("carrier_model", carrierModel)
        startActivity(chatIntent)
    }
    private fun loadApproveActivity(latestMessageModel: LatestMessageModel)
    {
        val approveIntent = Intent(this,ApproveActivity::class.java)
        approveIntent.putExtra("latest_model", latestMessageModel)
        startActivity(approveIntent)
    }

    /**
     * Below API 33 notification posting needs no runtime grant, so this returns true there.
     */
    private fun checkRecordPermissions(): Boolean =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) true
        else ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED


    private fun startPermissionRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is read because a single permission is requested under this code.
        if (requestCode == this.requestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Snackbar.make(binding.root, "Notification permission required to show notifications.", Snackbar.LENGTH_LONG).show()
        }
    }
}
