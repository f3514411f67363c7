package com.lorvovo.hsehome.account

import android.hardware.Camera
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream

/** Job 11: the identity face check that an account under check mode 2 passes after logging in. */
class FaceCheckJobTest : ServerTest(AppHost.data {
    getAsJsonArray("account").add(JsonParser.parseString("""{"read_up_ver": 2, "huid": "802", "nickname": "Wang Wu", "binding_mobile": "13800000802",
        "password": "wang123", "user_check_mode": "2", "user_face_check_refer_realname": "Wang Wu"}"""))
}) {
    /** Wang Wu's reference photo, uploaded as the platform's staff would, and set on his account with the check [mode]. */
    private fun referencePhoto(mode: String = "2") {
        val http = OkHttpClient()
        fun call(path: String, body: RequestBody, token: String?) = JsonParser.parseString(http.newCall(Request.Builder().url(server.baseUrl + path)
                .apply { token?.let { header("x-token", it) } }.post(body).build()).execute().body()!!.string()).asJsonObject["data"].asJsonObject
        val token = call("/v3/account/login/by_password", FormBody.Builder().add("login_name", "13800000802").add("login_pwd", "wang123").build(), null)["token_info"].asJsonObject["utk"].asString
        val png = ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val file = call("/v1/upload/file", MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "face.png", RequestBody.create(MediaType.parse("image/png"), png)).build(), token)
        call("/v1/member/user/info/update", FormBody.Builder().add("user_face_check_refer_image_url", file["url"].asString)
                .add("user_face_check_refer_image_file_id", file["id"].asString).add("user_check_mode", mode).build(), token)
    }

    /** The check runs up to the reference photo's download: past it, the face detector (an ML Kit stand-in) finds no face. */
    @Test
    fun loggingInOpensTheFaceCheckWhichCanLogOut() {
        referencePhoto()
        val main = logInAs("13800000802", "wang123")
        assertEquals("FaceRecognitionLocalFragment", main.top())
        assertEquals(802, UserUtils.getSessionInfo()?.userInfo?.huid)
        main.topView().tap(R.id.tvQuit); AppHost.settle()
        assertTrue(UserUtils.isGuest())
    }

    /** Check mode 3: the photo the front camera takes is checked by the server against the reference photo, and passes, also
     *  after the app is paused (as under the system's notification shade) and resumed on the check's page (Mend FaceCheckFragment.kt). */
    @Test
    fun theServersCheckPassesMyPhoto() {
        referencePhoto("3")
        AppHost.allowFiles()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val main = logInAs("13800000802", "wang123")
        assertEquals("FaceCheckFragment", main.top())
        AppHost.opened!!.pause().resume(); AppHost.settle()
        takePhoto(main)
        assertEquals("验证成功", AppHost.toast())
    }

    /** A course under check mode 3 (Fire safety basics), opened by the demo account with its reference photo: the check before learning passes, and the course page stays open. */
    @Test
    fun theCheckBeforeLearningPassesAndTheCoursePageStays() {
        use(AppHost.data {
            getAsJsonArray("account").map { it.asJsonObject }.first { it["huid"].asString == "1" }.addProperty("user_face_check_refer_image_url", "/files/6101/me.jpg")
            getAsJsonArray("course").map { it.asJsonObject }.first { it["course_code"].asString == "C001" }.addProperty("course_learn_check_mode", "3")
        })
        AppHost.allowFiles()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val main = AppHost.main()
        AppHost.link("/mystudy")
        AppHost.click(main.window.decorView, "继续学习"); AppHost.settle(3000)
        assertEquals("FaceCheckFragment", main.top())
        takePhoto(main)
        assertEquals("验证成功", AppHost.toast())
        assertEquals("CourseStudyFragment", main.top())
    }

    /** Check mode 3 under supervision: Fire safety basics' lesson, ten seconds studied supervised ("wc"), asks for one photo, at its fifth second; the photo taken is counted. */
    @Test
    fun aSupervisedLessonAsksForMyPhotoAtItsTime() {
        use(AppHost.data {
            getAsJsonArray("account").map { it.asJsonObject }.first { it["huid"].asString == "1" }.addProperty("user_face_check_refer_image_url", "/files/6101/me.jpg")
            getAsJsonArray("course").map { it.asJsonObject }.first { it["course_code"].asString == "C001" }.apply { addProperty("antifake_check_mode", "3")
                getAsJsonArray("course_items")[0].asJsonObject.getAsJsonArray("course_items")[0].asJsonObject.apply { addProperty("duration", "10"); addProperty("photo_count", 1) } }
            getAsJsonArray("course_purview_record").map { it.asJsonObject }.first { it["mlc_id"].asString == "501" }.addProperty("mlc_learn_mode", "wc")
        })
        AppHost.allowFiles()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${server.baseUrl}/files/7770/fire-1.mp4"), ShadowMediaPlayer.MediaInfo(10_000, 0))   // the lesson's video, where the server serves it
        val main = AppHost.main()
        AppHost.link("/mystudy")
        AppHost.click(main.window.decorView, "继续学习"); AppHost.settle(3000)
        main.topView().tap(R.id.tvStartStudy, 3000)
        repeat(10) { AppHost.settle(); Thread.sleep(700) }   // to the photo's second
        assertEquals("FaceCheckFragment", main.top())
        takePhoto(main)
        assertEquals("CourseStudyFragment", main.top())
        assertEquals("0", AppHost.get("/v1/course_learn/ticket/list")["items"].asJsonArray[0].asJsonObject["last_photo_count"].asString)   // none left to take
    }

    /** Takes my photo on the check's page: its take-photo button, then the front camera's next frame, uploaded and checked. */
    private fun takePhoto(main: MainActivity) {
        main.topView().tap(R.id.tvTakePhoto)
        val camera = FaceCheckFragment::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(main.topFragment) as Camera
        shadowOf(camera).invokePreviewCallback(camera.parameters.previewSize.run { ByteArray(width * height * 3 / 2) }); AppHost.settle(3000)   // the camera's next frame
    }

    @Test
    fun withoutAReferencePhotoTheCheckSaysSoAndLogsOut() {
        val main = logInAs("13800000802", "wang123")
        assertEquals("FaceRecognitionLocalFragment", main.top())
        assertEquals("系统中没有您的基准照片", AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView).first())
        answerDialog("确定")
        assertTrue(UserUtils.isGuest())
    }
}
