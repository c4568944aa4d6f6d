/*
 * Gives the app one shared place for session data, settings, service hosts, feature flags and
 * state handed between screens. Values that must survive a restart go through Prefs under the KEY_
 * constants. Each such getter reads Prefs on every call and falls back to a default when the key
 * is absent, so a setter's value shows on the next read. The current user is the exception: it is
 * decoded by Gson once and then cached in memory. doLogout clears the stored session and resets
 * the in-memory per-user fields, and the country list and download configuration are built on
 * first request and then kept.
 */
package com.norvilix;

import android.content.res.Configuration;

import com.norvilix.fragments.MessageFilter;
import com.norvilix.helpers.CountryHelper;
import com.norvilix.models.ListItemModel;
import com.norvilix.models.MessageModel;
import com.norvilix.models.QNAScholar;
import com.norvilix.models.TagModel;
import com.norvilix.models.UserProfileModel;
import com.norvilix.services.CallUserDataModel;
import com.norvilix.socket.SocketHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;
import com.tonyodev.fetch2.FetchConfiguration;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * App-wide state. Java, so that Kotlin callers can use both the property form
 * (AppConfig.instance.x) and the bean form (AppConfig.getInstance().getX()/isX()).
 * What outlives a restart (login, tokens, settings, hosts) lives in Prefs; the rest in memory.
 */
public class AppConfig {

    /**
     * Created when the class loads; getInstance returns whatever this field holds, so the Java and
     * Kotlin forms of access share the same in-memory state.
     */
    public static AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * These names are the Prefs keys on disk. Renaming one leaves the old value stored under the
     * old name, and an upgraded install then reads the default instead.
     */
    private static final String KEY_CURRENT_USER = "current_user";
    private static final String KEY_CURRENT_USER_ID = "current_user_id";
    private static final String KEY_AUTH_TOKEN = "app_auth_token";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_VOICE_TOKEN = "voice_access_token";
    private static final String KEY_QNA_GRID_VIEW = "qna_grid_view";
    private static final String KEY_QNA_FONT_SIZE = "qna_font_size";
    private static final String KEY_API_DATA_LIMIT = "api_data_limit";
    private static final String KEY_STT_LANGUAGE = "stt_language";
    private static final String KEY_PREV_QNA_TIMESTAMP = "prev_qna_timestamp";
    private static final String KEY_LAST_NOTIFICATION_ID = "last_notification_id";
    private static final String KEY_UPDATE_LATER = "update_later";
    private static final String KEY_API_HOST = "api_host";
    private static final String KEY_SOCKET_URL = "socket_url";
    private static final String KEY_VOICE_TOKEN_URL = "voice_token_url";
    private static final String KEY_QNA_API_HOST = "qna_api_host";
    private static final String KEY_QNA_PORTAL_HOST = "qna_portal_host";
    private static final String KEY_QNA_SCHOLAR_HOST = "qna_scholar_host";
    private static final String KEY_REMOTE_CONFIG_URL = "remote_config_url";

    // Feature flags: SplashActivity sets them on every launch; these defaults match its values.
    public boolean callEnable = false;
    public boolean oGEnabled = false;
    public boolean extraLayoutEnable = true;
    public boolean showUnread = true;
    public boolean subscriptionEnable = false;

    /**
     * doLogout leaves these flags and strings unchanged; they hold their values until they are set
     * again or the process ends.
     */
    public boolean loggingOut = false;
    public boolean hasUnknownNotification = false;
    public boolean passwordReset = false;
    public String versionString = "";
    public String messengerHelpUrl = "https://www.messenger.com/";
    public String instagramHelpUrl = "https://www.instagram.com/";
    public String webActivityTitle = "";
    public String webActivityURL = "";
    public int mainActivityFragment = 0;
    public boolean openProfile = false;

    /**
     * doLogout replaces these with new empty objects rather than clearing them. Code still holding
     * the old list keeps its contents until it reads the field again.
     */
    public ArrayList<TagModel> tagsList = new ArrayList<>();
    public ArrayList<TagModel> selectedFilter = new ArrayList<>();
    public int filterBy = 0;
    public boolean likeFilter = false;
    public MessageFilter qnaFilter = new MessageFilter();
    public QNAScholar qnaScholarList = new QNAScholar();
    public String qnaScholarId = "";

    public UserProfileModel otherModel = null;
    public ArrayList<MessageModel> messageList = new ArrayList<>();
    public int lastPos = 0;
    public boolean fromImagePopup = false;
    public int lastDeleteID = 0;
    public ArrayList<String> therapistEmailList = new ArrayList<>();
    public Integer moderatorTempId = null;
    public CallUserDataModel userCallModel = new CallUserDataModel();

    /**
     * Null means either not yet loaded or no stored user. getCurrentUser tries Prefs again on
     * every call while this is null.
     */
    private UserProfileModel currentUser = null;
    private ArrayList<ListItemModel> countryList = null;
    private FetchConfiguration fetchConfiguration = null;

    // Session

    public UserProfileModel getCurrentUser() {
        // On the first call after start, this decodes the JSON that setCurrentUser saved. A
        // missing key reads as "", which leaves the cache null.
        if (currentUser == null) {
            String json = Prefs.getString(KEY_CURRENT_USER, "");
            if (!json.isEmpty()) {
                currentUser = new Gson().fromJson(json, UserProfileModel.class);
            }
        }
        return currentUser;
    }

    /**
     * The cache and Prefs are updated together, so the next process start sees the same user.
     * Passing null removes the key, and getCurrentUser then returns null.
     */
    public void setCurrentUser(UserProfileModel user) {
        currentUser = user;
        if (user == null) {
            Prefs.remove(KEY_CURRENT_USER);
        } else {
            Prefs.putString(KEY_CURRENT_USER, new Gson().toJson(user));
        }
    }

    /** Nullable for Kotlin callers: logged out, "$currentUserID" and toString() give "null". */
    @androidx.annotation.Nullable
    public Integer getCurrentUserID() {
        // Whether the key exists decides the result, not its value. A stored 0 returns 0, while a
        // removed key returns null; the default of 0 is never reached.
        return Prefs.contains(KEY_CURRENT_USER_ID) ? Prefs.getInt(KEY_CURRENT_USER_ID, 0) : null;
    }

    public void setCurrentUserID(Integer id) {
        if (id == null) {
            Prefs.remove(KEY_CURRENT_USER_ID);
        } else {
            Prefs.putInt(KEY_CURRENT_USER_ID, id);
        }
    }

    /** The email of the stored user, or "" when no one is logged in. */
    public String getCurrentUserEmail() {
        UserProfileModel user = getCurrentUser();
        return user == null ? "" : user.getEmail();
    }

    public String getAppAuthToken() {
        return Prefs.getString(KEY_AUTH_TOKEN, "");
    }

    public void setAppAuthToken(String token) {
        // A null token is stored as "", so it reads back empty, and isLoggedIn treats an empty
        // token as logged out.
        Prefs.putString(KEY_AUTH_TOKEN, token == null ? "" : token);
    }

    public String getFcmToken() {
        return Prefs.getString(KEY_FCM_TOKEN, "");
    }

    public void setFcmToken(String token) {
        Prefs.putString(KEY_FCM_TOKEN, token == null ? "" : token);
    }

    public String getVoiceAccessToken() {
        return Prefs.getString(KEY_VOICE_TOKEN, "");
    }

    public void setVoiceAccessToken(String token) {
        Prefs.putString(KEY_VOICE_TOKEN, token == null ? "" : token);
    }

    /** True when a token and a user are stored. */
    public boolean isLoggedIn() {
        // trim makes a token of spaces count as missing. Because the token is checked first, the
        // user JSON is not decoded when there is no token.
        return !getAppAuthToken().trim().isEmpty() && getCurrentUser() != null;
    }

    /**
     * Clears the stored session (token, user, id, voice token and per-user settings), the
     * in-memory per-user state, and closes the socket that carried the old token.
     */
    public void doLogout() {
        setAppAuthToken("");
        setCurrentUser(null);
        setCurrentUserID(null);
        setVoiceAccessToken("");
        // These per-user markers are removed rather than zeroed, so getLastNotificationID and
        // getPrevQnaTimeStamp return their default of 0 for the next user.
        Prefs.remove(KEY_LAST_NOTIFICATION_ID);
        Prefs.remove(KEY_PREV_QNA_TIMESTAMP);
        otherModel = null;
        messageList = new ArrayList<>();
        moderatorTempId = null;
        tagsList = new ArrayList<>();
        selectedFilter = new ArrayList<>();
        filterBy = 0;
        likeFilter = false;
        qnaFilter = new MessageFilter();
        mainActivityFragment = 0;
        openProfile = false;
        userCallModel = new CallUserDataModel();
        SocketHandler.INSTANCE.closeConnection();
    }

    public boolean isLoggingOut() {
        return loggingOut;
    }

    public boolean isPasswordReset() {
        return passwordReset;
    }

    public void setHasUnknownNotification(boolean value) {
        hasUnknownNotification = value;
    }

    // Feature flags, read under the names their readers use

    public boolean isCallEnable() {
        return callEnable;
    }

    public boolean isOGEnabled() {
        return oGEnabled;
    }

    public boolean isExtraLayoutEnable() {
        return extraLayoutEnable;
    }

    public boolean getShowUnread() {
        return showUnread;
    }

    public boolean isSubscriptionEnable() {
        return subscriptionEnable;
    }

    // Theme: the stored choice, and the system's night mode when it is AUTO_THEME. Kotlin reads
    // this both as is_light_theme() and as the property is_light_theme.

    public boolean is_light_theme() {
        // A stored LIGHT_THEME or DARK_THEME decides the result. Any other stored value falls
        // through to the system configuration below.
        int theme = ATWKTheme.Companion.getInstance().getCurrentTheme();
        if (theme == Constants.LIGHT_THEME) return true;
        if (theme == Constants.DARK_THEME) return false;
        // The mask keeps only the night-mode bits of uiMode. Only UI_MODE_NIGHT_YES gives dark; NO
        // and UNDEFINED both count as light.
        int nightMode = ATWKApp.Companion.getInstance().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode != Configuration.UI_MODE_NIGHT_YES;
    }

    // Settings kept across starts

    public boolean getQnaGridView() {
        return Prefs.getBoolean(KEY_QNA_GRID_VIEW, false);
    }

    public void setQnaGridView(boolean value) {
        Prefs.putBoolean(KEY_QNA_GRID_VIEW, value);
    }

    /** Offset in sp from the 15sp base text size. */
    public float getQnaFontSize() {
        // 0 means the base size. With the bounds of -5 and 10 below, text ranges from 15-5 = 10sp
        // to 15+10 = 25sp. The setter stores the value as given, without clamping it to these
        // bounds.
        return Prefs.getFloat(KEY_QNA_FONT_SIZE, 0f);
    }

    public void setQnaFontSize(float value) {
        Prefs.putFloat(KEY_QNA_FONT_SIZE, value);
    }

    public float getMinFontSizeValue() {
        return -5f;
    }

    public float getMaxFontSizeValue() {
        return 10f;
    }

    public int getApiDataLimit() {
        // 20 items per request until setApiDataLimit stores another value.
        return Prefs.getInt(KEY_API_DATA_LIMIT, 20);
    }

    public void setApiDataLimit(int value) {
        Prefs.putInt(KEY_API_DATA_LIMIT, value);
    }

    public String getStt_language() {
        // Defaults to the language tag for US English until a value is stored.
        return Prefs.getString(KEY_STT_LANGUAGE, "en-US");
    }

    public void setStt_language(String value) {
        Prefs.putString(KEY_STT_LANGUAGE, value);
    }

    public int getPrevQnaTimeStamp() {
        // 0 until first set, and 0 again after doLogout removes the key.
        return Prefs.getInt(KEY_PREV_QNA_TIMESTAMP, 0);
    }

    public void setPrevQnaTimeStamp(int value) {
        Prefs.putInt(KEY_PREV_QNA_TIMESTAMP, value);
    }

    public int getLastNotificationID() {
        return Prefs.getInt(KEY_LAST_NOTIFICATION_ID, 0);
    }

    public void setLastNotificationID(int value) {
        Prefs.putInt(KEY_LAST_NOTIFICATION_ID, value);
    }

    /** Time in milliseconds when the user last chose "later" on the update dialog. */
    public long getUpdateLater() {
        // 0 until the user first chooses later; a saved value is compared by callers as epoch
        // milliseconds.
        return Prefs.getLong(KEY_UPDATE_LATER, 0L);
    }

    public void setUpdateLater(long value) {
        Prefs.putLong(KEY_UPDATE_LATER, value);
    }

    public String getSelectedCountry() {
        return Prefs.getString(Constants.SELECTED_COUNTRY_KEY, "");
    }

    public void setSelectedCountry(String value) {
        // Null is stored as "", so the getter returns "" both for no selection and for a cleared
        // one.
        Prefs.putString(Constants.SELECTED_COUNTRY_KEY, value == null ? "" : value);
    }

    // Hosts, read by the code that builds the app's URLs

    public String getApiHost() {
        // This default applies until setApiHost stores a value. The socket and remote config
        // defaults below are built from whatever this returns.
        return Prefs.getString(KEY_API_HOST, "https://api.qa-service.example");
    }

    public void setApiHost(String value) {
        Prefs.putString(KEY_API_HOST, value);
    }

    public String getSocketUrl() {
        // The fallback is read at call time. After setApiHost changes the host, an unset socket
        // URL follows it, while a stored socket URL does not.
        return Prefs.getString(KEY_SOCKET_URL, getApiHost());
    }

    public void setSocketUrl(String value) {
        Prefs.putString(KEY_SOCKET_URL, value);
    }

    public String getVoiceTokenUrl() {
        return Prefs.getString(KEY_VOICE_TOKEN_URL, "https://voice-token.example/access-token");
    }

    public void setVoiceTokenUrl(String value) {
        Prefs.putString(KEY_VOICE_TOKEN_URL, value);
    }

    public String getQnaApiHost() {
        return Prefs.getString(KEY_QNA_API_HOST, "https://api.qna-host.example");
    }

    public void setQnaApiHost(String value) {
        Prefs.putString(KEY_QNA_API_HOST, value);
    }

    public String getQnaPortalHost() {
        return Prefs.getString(KEY_QNA_PORTAL_HOST, "https://www.qna-portal.example");
    }

    public void setQnaPortalHost(String value) {
        Prefs.putString(KEY_QNA_PORTAL_HOST, value);
    }

    public String getQnaScholarHost() {
        return Prefs.getString(KEY_QNA_SCHOLAR_HOST, "https://qna.example");
    }

    public void setQnaScholarHost(String value) {
        Prefs.putString(KEY_QNA_SCHOLAR_HOST, value);
    }

    public String getRemoteConfigUrl() {
        // The default is the current API host with the settings path appended. Like getSocketUrl,
        // it follows setApiHost until a URL of its own is stored.
        return Prefs.getString(KEY_REMOTE_CONFIG_URL, getApiHost() + "/api/v1/settings/remote-config");
    }

    public void setRemoteConfigUrl(String value) {
        Prefs.putString(KEY_REMOTE_CONFIG_URL, value);
    }

    // In-memory state with bean accessors that callers use

    public UserProfileModel getOtherModel() {
        return otherModel;
    }

    public ArrayList<MessageModel> getMessageList() {
        return messageList;
    }

    public void setFromImagePopup(boolean value) {
        fromImagePopup = value;
    }

    public void setLastDeleteID(int value) {
        lastDeleteID = value;
    }

    public void setQnaScholarList(QNAScholar value) {
        qnaScholarList = value;
    }

    /** The country names of assets/countries.json, read on first use; CountryActivity marks the chosen one. */
    public ArrayList<ListItemModel> getCountryList() {
        // The list is built once per process. If the asset is missing or unreadable, the empty or
        // partly filled list stays cached and is not retried. The selected flags that callers set
        // on its items also persist across calls.
        if (countryList == null) {
            countryList = new ArrayList<>();
            try (Reader reader = new InputStreamReader(
                    ATWKApp.Companion.getInstance().getAssets().open("countries.json"),
                    StandardCharsets.UTF_8)) {
                ArrayList<CountryHelper.CountriesModel> countries = new Gson().fromJson(reader,
                        new TypeToken<ArrayList<CountryHelper.CountriesModel>>() {}.getType());
                // If Gson returns null, as it does for an empty document, this loop throws
                // NullPointerException. The catch below then leaves the list empty.
                for (CountryHelper.CountriesModel country : countries) {
                    countryList.add(new ListItemModel(country.getName(), false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return countryList;
    }

    public FetchConfiguration getFetchConfiguration() {
        // Built on first call with at most 3 downloads running at once; later calls return the
        // same object.
        if (fetchConfiguration == null) {
            fetchConfiguration = new FetchConfiguration.Builder(ATWKApp.Companion.getInstance())
                    .setDownloadConcurrentLimit(3)
                    .build();
        }
        return fetchConfiguration;
    }

    /** Lower-case hex SHA-1 of the UTF-8 bytes of text. */
    public String sha1(String text) {
        try {
            // %02x on a byte prints its unsigned value as two digits: -1 gives "ff" and 10 gives
            // "0a". The 20-byte digest therefore always becomes 40 characters.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-1, so this branch only wraps the
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
