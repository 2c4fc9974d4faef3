/*
 * Keeps the current commenting user's identity in USER_INFO, persists it under the userinfo key of
 * GlobeSetting.BOOK_LOGIN, and logs that identity into the comment SDK held by CySdk. initUserInfo
 * loads the cached record, or builds a default one from the device ID or a random UUID when the
 * record has no isv_id. afterLogin then reuses an existing token or calls doLogin, whose success
 * writes the identity back through updateUserInfo. The other helpers turn emoji tags into
 * characters, wrap image-URL and JSON strings as prefixed gzip Base64, and compare comment authors
 * against the cached isv_id.
 */
package com.velvono.data.changyan

import android.provider.Settings
import com.alibaba.fastjson.JSONObject
import com.velvono.data.GlobeSetting
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.UserInfo
import com.velvono.share.GzipCodec
import com.velvono.share.JsonUtil
import com.velvono.share.LogTags
import com.velvono.share.ShareUtils
import com.sohu.cyan.android.sdk.api.CallBack
import com.sohu.cyan.android.sdk.api.CyanSdk
import com.sohu.cyan.android.sdk.entity.AccountInfo
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.util.UnicodeUtil
import com.zyyoona7.lib.g
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

object LoginAPI {
    /**
     * decodeUrls and decodeJson decompress only strings that start with these prefixes. Changing
     * either value makes strings encoded earlier pass through undecoded.
     */
    var FlagImg = "iMgS_"
    var FlagJson = "jSoN_"

    private var USER_INFO: UserInfo = UserInfo()
    /**
     * This is the suffix of generated default names. NO_NAME_PRE_DECODE holds it after
     * decodeContent, which leaves it unchanged because it contains no emoji tag.
     */
    private val NO_NAME_PRE = "+_+"
    private val NO_NAME_PRE_DECODE = LoginAPI.decodeContent(LoginAPI.NO_NAME_PRE)

    /**
     * getContact() parses this decoded exif as JSON and reads its contact field.
     */
    private val exif: String
        get() = LoginAPI.decodeContent(LoginAPI.USER_INFO.exif)

    private fun logUserInfo(desc: String, userInfo: UserInfo) {
        g.F("$desc name=" + userInfo.name + " img=" + userInfo.img + " isv=" + userInfo.isv_id + " end", LogTags.instance.cyTag)
    }

    private fun randomAvatar(): String {
        // Picks an entry uniformly from the avatars array of the app configuration. A missing or
        // empty array yields an empty avatar string.
        val json = JsonUtil.getArrayOrEmpty(GlobeSetting.CONFIGU_APP.value(), "avatars")
        if (json != null && json.size > 0) {
            return json.getString(Random().nextInt(json.size))
        } else {
            return ""
        }
    }

    private fun randomName(isv_id: String): String {
        // The result is the middleHash of the ID's digest, a space, then +_+. isDefaultName and
        // needRename look for that +_+ suffix.
        return "" + ShareUtils.Md5Digest(isv_id).middleHash + " " + LoginAPI.NO_NAME_PRE
    }

    /**
     * Mutates the shared USER_INFO in place and writes it under userinfo, the same key
     * initUserInfo reads, so the identity survives restarts.
     */
    internal fun updateUserInfo(name: String, img: String, isv_id: String, exif: String) {
        val bookLogin = GlobeSetting.BOOK_LOGIN
        val info = LoginAPI.USER_INFO
        info.name = name
        info.img = img
        info.isv_id = isv_id
        info.exif = exif
        LoginAPI.logUserInfo("updateUserInfo ", info)
        bookLogin.write("userinfo", info)
    }

    fun decodeContent(content: String): String {
        return LoginAPI.unmaskEmoji(content)
    }

    // 将 [emoji:xxxx] / [emoji:xxxxxxxx] 还原为字符
    fun unmaskEmoji(input: String): String {
        val sb = StringBuffer()
        // Tags with 4 to 8 word characters match. The code starts after the 7-character [emoji:
        // prefix and ends before the closing bracket.
        val matcher = Pattern.compile("\\[emoji:\\w{4,8}\\]").matcher(input)
        while (matcher.find()) {
            val tag: String = matcher.group()
            var code = tag.substring(7, tag.length - 1)
            when (code.length) {
                // A four-character code is parsed as one hex code unit, so [emoji:0041] becomes A,
                // while a non-hex code such as zzzz makes Integer.decode throw. Codes of 5 to 7
                // characters match no branch, so the tag is replaced by its bare code.
                4 -> code = Integer.decode("0x" + code)!!.toChar().toString()
                8 -> code = CyanSdk.convertString2Unicode(code)
            }
            matcher.appendReplacement(sb, code)
        }
        // Copies the text after the last tag, so input without any tag comes back unchanged.
        matcher.appendTail(sb)
        return sb.toString()
    }

    fun decodeJson(encoded: String): String {
        var encoded = encoded
        // Strings without the FlagJson prefix are returned as given, so plain JSON passes through.
        if (encoded.startsWith(LoginAPI.FlagJson)) {
            val cutted = encoded.substring(LoginAPI.FlagJson.length)
            encoded = GzipCodec.decompressFromBase64(cutted)
        }
        return encoded
    }


    fun encodeContent(content: String): String {
        return UnicodeUtil.maskEmoji(content)
    }

    /**
     * 已有 token 时直接回调成功, 否则用缓存的用户信息登录
     * @param onSocialCallBack
     */
    fun afterLogin(onSocialCallBack: OnSocialCallBack) {
        // Throws if CySdk.CYAN_SDK is null. A present token counts as logged in, whatever
        // USER_INFO holds.
        if (CySdk.CYAN_SDK!!.accessToken != null) {
            g.F("has token ! no need to login " + USER_INFO.name + " " + USER_INFO.isv_id, LogTags.instance.cyTag)
            onSocialCallBack.OnSucceed()
        } else {
            // Relies on initUserInfo having filled USER_INFO. The wrapper only forwards success
            // and failure to the caller's callback.
            LoginAPI.doLogin(USER_INFO.name, USER_INFO.img, USER_INFO.isv_id, USER_INFO.exif, object : OnSocialCallBack() {
                override fun OnSucceed() {
                    onSocialCallBack.OnSucceed()
                }

                override fun OnFail(msg: String) {
                    onSocialCallBack.OnFail(msg)
                }
            })
        }
    }

    fun decodeUrls(encoded: String): String {
        var encoded = encoded
        if (encoded.startsWith(LoginAPI.FlagImg)) {
            val cutted = encoded.substring(LoginAPI.FlagImg.length)
            encoded = GzipCodec.decompressFromBase64(cutted)
        }
        return encoded
    }

    fun encodeJson(urls: String): String {
        // This is the inverse of decodeJson: decodeJson(encodeJson(s)) strips the prefix and
        // decompresses back to s. encodeUrls pairs with decodeUrls in the same way.
        return LoginAPI.FlagJson + GzipCodec.compressToBase64(urls)
    }

    fun encodeUrls(urls: String): String {
        return LoginAPI.FlagImg + GzipCodec.compressToBase64(urls)
    }


    fun doLogin(name: String, img: String, isv_id: String, exif: String, onSocialCallBack: OnSocialCallBack) {

        val sdk = CySdk.CYAN_SDK!!
        val info = AccountInfo()
        info.isv_refer_id = isv_id

        // The name and exif are emoji-masked for the SDK, while updateUserInfo later stores the
        // raw values passed in.
        info.nickname = encodeContent(name)
        info.img_url = img
        info.profile_url = encodeContent(exif)
        val listener = object : CallBack {
            override fun success() {
                g.F("doLogin succeed name=" + name + " isv=" + isv_id + " img=" + img, LogTags.instance.cyTag)
                val info: AccountInfo = CySdk.CYAN_SDK!!.accountInfo
                g.F("nickname=" + info.nickname + " img=" + info.img_url + " isv="
                        + info.isv_refer_id + " userid=" + info.user_id + " profile_url=" + info.profile_url, LogTags.instance.cyTag)
                // Local state changes only after the SDK reports success, so a failed login keeps
                // the previous identity.
                LoginAPI.updateUserInfo(name, img, isv_id, exif)
                onSocialCallBack.OnSucceed()
            }

            override fun error(e: CyanException?) {
                g.F("doLogin fail " + name + ' ' + isv_id + ' ' + img + ' ' + e?.error_msg
                        , LogTags.instance.cyTag)
                g.I("" + e?.error_msg + " + " + e?.toString(), LogTags.instance.cyTag)
                // A null exception or a null message is reported as an empty string.
                onSocialCallBack.OnFail(e?.error_msg?:"")
            }
        }
        sdk.setAccountInfo(info, listener)
    }

    fun createContactJson(contact: String): String {
        // Example: createContactJson("abc") gives {"contact":"abc"}, which getContact(json) reads
        // back as abc.
        return JSONObject().apply { put("contact", contact) }.toJSONString()
    }

    fun formatUserInfo(info: CommentInfo): CommentInfo {
        // Overwrites the comment's author fields in place with the local name, avatar and contact,
        // and returns the same object.
        if (LoginAPI.isMe(info)) {
            info.name = LoginAPI.userName
            info.cover = LoginAPI.USER_INFO.img
            info.contact = LoginAPI.getContact()
        }
        return info
    }

    fun getContact(json: String): String {
        return JsonUtil.getStringOrEmpty(JsonUtil.getJsonByKeys(json), "contact")
    }

    fun getContact(): String {
        return LoginAPI.getContact(LoginAPI.exif)
    }

    fun getUserAvatar(): String {
        return LoginAPI.USER_INFO.img
    }

    fun getUserIsvId(): String {
        return LoginAPI.USER_INFO.isv_id
    }

    val userName: String
        get() = LoginAPI.decodeContent(LoginAPI.USER_INFO.name)

    fun initUserInfo() {

        try {
            // Any read failure falls back to an empty UserInfo. If its isv_id is empty, it then
            // takes the default-identity branch below.
            LoginAPI.USER_INFO = GlobeSetting.BOOK_LOGIN.read("userinfo", UserInfo())
        } catch (t: Exception) {
            g.e("read userinfo error" + t.message)
            LoginAPI.USER_INFO = UserInfo()
        }

        var udid = LoginAPI.USER_INFO.isv_id
        if (udid == null || udid.isEmpty()) {
            // This needs CySdk.ACTIVITY to be set. A random UUID is used only when ANDROID_ID is
            // null or empty.
            udid = Settings.Secure.getString(CySdk.ACTIVITY.getContentResolver(),
                    Settings.Secure.ANDROID_ID)
            if (udid == null || udid.isEmpty()) {
                udid = UUID.randomUUID().toString()
            }
            g.e("create random user info!!!!!")
            // The generated identity is persisted at once, so later launches find an isv_id and
            // skip this branch.
            LoginAPI.updateUserInfo(randomName(udid), randomAvatar(), udid, "")
        } else {
            LoginAPI.logUserInfo("get user info from cache ", LoginAPI.USER_INFO)
        }
    }


    fun isDefaultName(info: CommentInfo): Boolean {
        // Matches any comment whose name contains +_+, whoever wrote it.
        return info.name.contains(LoginAPI.NO_NAME_PRE_DECODE)
    }

    fun isMe(info: CommentInfo): Boolean {
        // Whether a comment is the user's own is decided by isv_id alone.
        return info.isv_id.equals(LoginAPI.USER_INFO.isv_id)
    }

    fun needRename(info: CommentInfo): Boolean {
        // Unlike isDefaultName, this flags only the current user's own comments.
        if (LoginAPI.isMe(info)) {
            return info.name.contains(LoginAPI.NO_NAME_PRE_DECODE)
        }
        return false
    }

}
