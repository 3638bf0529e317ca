/*
 * Drives the record detail screen end to end. A record is added through RecordRepository, the test
 * waits for Room to hold it, and then it is opened from the home list or from the calendar. The
 * tests cover the like and wish toggles, deletion, the three share channels and manual wishlist
 * entries, each checked on screen and in RecordRepository state. The share test also uses
 * Robolectric shadows to catch the MediaStore insert and the started activity, so it can inspect
 * the saved image and the outgoing intent.
 */
package com.albenia.app

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.albenia.app.data.AppDatabase
import com.albenia.app.data.RecordRepository
import com.albenia.app.model.DishItem
import com.albenia.app.model.Rating
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class RecordDetailTest {
    @get:Rule(order = 0) val reset = ResetRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * This is the expected start of the shared text for the record built in addRecord. FIRE prints
     * as 🔥 夯爆了, both dishes appear with their prices, and the per-person figure is ¥45 from (58 +
     * 32) / 2 people.
     */
    private val shareText = "【老街火锅】 🔥 夯爆了\n🍽 毛肚 ¥58、鸭肠 ¥32\n💰 人均 ¥45\n📍 春熙路 1 号"

    /**
     * Adds record 4242 and blocks until the DAO returns it, so later steps find it in the
     * database.
     */
    private fun addRecord(photos: List<String> = emptyList()) {
        RecordRepository.addRecord(sampleRecord(4242L, "老街火锅") {
            copy(rating = Rating.FIRE, dishes = listOf(DishItem("毛肚", 58.0, rating = Rating.CROWN), DishItem("鸭肠", 32.0)),
                numberOfPeople = 2, detailAddress = "春熙路 1 号", photos = photos)
        })
        val dao = AppDatabase.getInstance(rule.activity).recordDao()
        rule.waitFor { runBlocking { dao.getById(4242L) } != null }
    }

    private fun openFromHome(photos: List<String> = emptyList()) {
        addRecord(photos)
        // The home list fills in only after the database write, so the test waits for the shop
        // name before clicking it.
        rule.waitFor { rule.onAllNodesWithText("老街火锅").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("老街火锅").performClick()
        rule.onNodeWithText("详情").assertIsDisplayed()
    }

    @Test fun detailFromHomeLikesWishesAndDeletes() {
        openFromHome()
        rule.onNodeWithText("老街火锅").assertIsDisplayed()
        // The CROWN-rated dish carries a 👑 suffix, while the unrated one shows its bare name.
        rule.onNodeWithText("毛肚 👑").assertIsDisplayed()
        rule.onNodeWithText("鸭肠").assertIsDisplayed()
        rule.onNodeWithText("¥45").performScrollTo().assertIsDisplayed()
        rule.onNodeWithText("点赞").performClick()
        rule.onNodeWithText("已赞").assertIsDisplayed()
        assertTrue(RecordRepository.isLiked(4242L))
        rule.onNodeWithText("想去").performClick()
        rule.onNodeWithText("已想去").assertIsDisplayed()
        assertEquals(listOf(4242L), RecordRepository.wishlist.value.map { it.id })
        rule.onNodeWithText("已想去").performClick()
        rule.onNodeWithText("想去").assertIsDisplayed()
        assertTrue(RecordRepository.wishlist.value.isEmpty())
        // Deleting returns to the home page and removes the record from both the list and the
        // repository.
        rule.onNodeWithText("删除").performClick()
        rule.onNodeWithText("我的记录").assertIsDisplayed()
        rule.waitFor { rule.onAllNodesWithText("老街火锅").fetchSemanticsNodes().isEmpty() }
        assertEquals(null, RecordRepository.getRecordById(4242L))
    }

    @Test fun calendarDayRowOpensDetail() {
        addRecord()
        rule.onNodeWithText("日历").performClick()
        // The record sets no createdAt, and the test expects to find it under today's date;
        // onFirst takes the first node that carries that day number.
        rule.onAllNodesWithText("${LocalDate.now().dayOfMonth}").onFirst().performClick()
        rule.onNodeWithText("老街火锅").performScrollTo().performClick()
        rule.onNodeWithText("详情").assertIsDisplayed()
        rule.onNodeWithText("毛肚 👑").assertIsDisplayed()
    }

    /**
     * Native graphics make Bitmap calls produce real pixels, which the pixel count below reads.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun shareSavesImageCopiesTextAndSends() {
        val photo = File(rule.activity.cacheDir, "cover.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        openFromHome(listOf(photo.path))
        fun shareTo(channel: String) {
            rule.onNodeWithText("分享").performClick()
            rule.onNodeWithText(channel).performClick()
        }
        val image = ByteArrayOutputStream()
        // The saved image is inserted into MediaStore. The test expects it at the images URI
        // ending in 1 and captures whatever is written there into image.
        shadowOf(rule.activity.contentResolver).apply {
            setNextDatabaseIdForInserts(0)
            registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), image)
        }
        shareTo("保存图片")
        // Idling the main looper inside the wait lets the save finish and post its toast.
        rule.waitFor { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "分享图片已保存到相册 ✅" }
        // With a cover the rating label and shop name are drawn below it, from y 530 to 630: they must
        // stand out from the near-white background.
        val saved = BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size())
        // Counts the pixels whose green channel is below 120 in rows 530 to 629 across 800
        // columns, and requires more than 100 of them. getPixel throws if the image is smaller
        // than 800 by 630.
        assertTrue((530 until 630).sumOf { y -> (0 until 800).count { x -> Color.green(saved.getPixel(x, y)) < 120 } } > 100)
        shareTo("复制链接")
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // The clip is passed as the message so that a failure prints the actual text; only the
        // start of the text is fixed.
        assertTrue(clip, clip.startsWith(shareText))
        shareTo("更多")
        val started = shadowOf(rule.activity.application).nextStartedActivity
        // 更多 may launch either a chooser that wraps the send intent or the send intent itself, so
        // EXTRA_INTENT is unwrapped only in the chooser case.
        val send = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else started
        assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
        assertEquals(clip, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Reaches the wishlist from the profile tab and adds an entry by hand, with no record behind
     * it.
     */
    @Test fun wishlistManualAddThenRemove() {
        rule.onAllNodesWithText("我的")[0].performClick()
        rule.onNodeWithText("想去清单").performScrollTo().performClick()
        rule.onNodeWithText("添加").performClick()
        rule.onNodeWithText("店名").performTextInput("川味小馆")
        rule.onNodeWithText("地址").performTextInput("人民路 8 号")
        rule.onNodeWithText("备注").performTextInput("周末去")
        rule.onNodeWithText("确定").performClick()
        rule.onNodeWithText("川味小馆").assertIsDisplayed()
        rule.onNodeWithText("📍 人民路 8 号").assertIsDisplayed()
        rule.onNodeWithText("周末去").assertIsDisplayed()
        assertEquals(listOf("川味小馆"), RecordRepository.wishlist.value.map { it.shopName })
        rule.onNodeWithText("移除").performClick()
        rule.onNodeWithText("川味小馆").assertDoesNotExist()
        assertTrue(RecordRepository.wishlist.value.isEmpty())
    }
}
