/*
 * Draws a fixed 800×1280 card that summarizes a FoodRecord onto a Bitmap and stores it as a JPEG
 * in the shared Pictures collection. generateAndSave is the only public entry point. It runs
 * createShareBitmap and then saveToGallery on a background coroutine, then recycles the bitmap and
 * shows a toast. createShareBitmap lays content out from the top with a running y coordinate,
 * while the footer is pinned to the bottom edge. saveToGallery inserts through MediaStore on
 * Android 10 and above, and on older versions writes a file and triggers a media scan.
 */
package com.albenia.app.ui.share

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.albenia.app.model.FoodRecord
import com.albenia.app.model.Rating
import java.io.File
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ShareImageGenerator {

    /**
     * Renders the share image on the IO dispatcher, saves it to the gallery
     * and reports the result with a toast on the main thread.
     */
    fun generateAndSave(context: Context, record: FoodRecord) {
        // Each call builds a fresh MainScope but dispatches the work to IO, so each toast has to
        // switch back to Main explicitly.
        MainScope().launch(Dispatchers.IO) {
            try {
                val bitmap = createShareBitmap(context, record)
                saveToGallery(context, bitmap, record)
                // Recycling happens only after saveToGallery returns, because compress reads the
                // pixels.
                bitmap.recycle()
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "分享图片已保存到相册 ✅", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "图片生成失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * All sizes and offsets are absolute pixels chosen for an 800-pixel width; drawText draws
     * single lines without wrapping.
     */
    private fun createShareBitmap(context: Context, record: FoodRecord): Bitmap {
        val width = 800
        val height = 1280
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Background
        val bgShader = LinearGradient(
            0f, 0f, 0f, height.toFloat(),
            intArrayOf(0xFFFFF8F0.toInt(), 0xFFFFFFFF.toInt()),
            floatArrayOf(0f, 0.55f), Shader.TileMode.CLAMP
        )
        // With stops at 0 and 0.55, the tint fades to white by y = 0.55 × 1280 = 704, and CLAMP
        // keeps everything below that white.
        canvas.drawRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), Paint().apply { shader = bgShader })

        // Top photo area
        var coverHeight = 0f
        val firstPhoto = record.photos.firstOrNull()
        if (firstPhoto != null) {
            try {
                // A value starting with "/" is opened as a file path; anything else is parsed as a
                // content URI.
                val input = if (firstPhoto.startsWith("/")) {
                    java.io.FileInputStream(File(firstPhoto))
                } else {
                    context.contentResolver.openInputStream(Uri.parse(firstPhoto))
                }
                // If the data cannot be decoded, decodeStream yields null, so no cover is drawn
                // and coverHeight stays 0.
                val photo = BitmapFactory.decodeStream(input)
                input?.close()
                photo?.let {
                    val coverH = 440
                    // The photo is stretched to 800×440 regardless of its aspect ratio.
                    val scaled = Bitmap.createScaledBitmap(it, width, coverH, true)
                    canvas.drawBitmap(scaled, 0f, 0f, null)
                    // The original is freed only when scaling produced a separate bitmap;
                    // otherwise the drawn bitmap would be recycled.
                    if (scaled != it) it.recycle()
                    coverHeight = coverH.toFloat()
                    // This darkens the bottom 150 px of the cover, from transparent at y = 290 to
                    // translucent black at y = 440.
                    val overlay = LinearGradient(
                        0f, coverHeight - 150f, 0f, coverHeight,
                        intArrayOf(0x00000000, 0x88000000.toInt()),
                        null, Shader.TileMode.CLAMP
                    )
                    try {
                        canvas.drawRect(RectF(0f, coverHeight - 150f, width.toFloat(), coverHeight),
                            Paint().apply { shader = overlay })
                    } catch (_: Exception) {}
                }
            } catch (_: Exception) {}
        }

        // The first text row starts at y = 470 when a cover was drawn and at y = 120 otherwise.
        var currentY = if (coverHeight > 0) coverHeight + 30f else 120f
        val rating = record.rating

        // Rating emoji + label
        val emoji = rating?.emoji ?: "🍜"
        // A null rating gives an empty label, so a blank line is drawn under the fallback emoji.
        val ratingLabel = rating?.label ?: ""
        // A null rating and any other Rating value fall through to grey.
        val ratingColor = when (rating) {
            Rating.FIRE -> 0xFFFF2D55.toInt()
            Rating.CROWN -> 0xFFFFB800.toInt()
            Rating.SMILE -> 0xFF34C759.toInt()
            else -> 0xFF8E8E93.toInt()
        }
        canvas.drawText(emoji, width / 2f, currentY + 50f,
            Paint().apply {
                textSize = 42f; isFakeBoldText = true; textAlign = Paint.Align.CENTER
                color = 0xFF000000.toInt()
            })
        canvas.drawText(ratingLabel, width / 2f, currentY + 95f,
            Paint().apply {
                textSize = 34f; isFakeBoldText = true; textAlign = Paint.Align.CENTER
                color = ratingColor
            })
        // The emoji baseline sits 50 px below currentY and the label 95 px below; advancing 160 px
        // leaves a gap before the shop name.
        currentY += 160f

        // Shop name
        canvas.drawText(record.shopName, width / 2f, currentY,
            Paint().apply {
                textSize = 48f; isFakeBoldText = true; textAlign = Paint.Align.CENTER
                color = 0xFF1C1C1E.toInt()
            })
        currentY += 50f

        // Dish list
        val realDishes = record.dishes.filter { it.name.isNotBlank() }.take(5)
        for (dish in realDishes) {
            canvas.drawText(dish.name, 60f, currentY,
                Paint().apply { textSize = 30f; color = 0xFF444444.toInt() })
            val priceStr = "¥${dish.price.toInt()}"
            canvas.drawText(priceStr, width - 60f, currentY,
                Paint().apply {
                    textSize = 30f; isFakeBoldText = true; textAlign = Paint.Align.RIGHT
                    color = 0xFFFF6B35.toInt()
                })
            currentY += 50f
        }
        currentY += 10f

        // Divider
        canvas.drawLine(60f, currentY, width - 60f, currentY,
            Paint().apply { color = 0xFFE0E0E0.toInt(); strokeWidth = 1.5f })
        currentY += 60f

        // Amount block
        val amountText = "同行${record.numberOfPeople}人  总金额 ¥${record.totalAmount.toInt()}"
        canvas.drawText(amountText, width / 2f, currentY,
            Paint().apply { textSize = 28f; color = 0xFF444444.toInt(); textAlign = Paint.Align.CENTER })
        val avgText = "¥${record.avgPerPerson.toInt()} / 人"
        canvas.drawText(avgText, width / 2f, currentY + 70f,
            Paint().apply { textSize = 64f; isFakeBoldText = true; textAlign = Paint.Align.CENTER; color = 0xFFFF6B35.toInt() })
        // Worked layout with a cover and five dishes: shop name at 630, dishes at 680–880, divider
        // at 940, amount at 1000, average at 1070, address at 1120. This stays above the footer
        // line at 1160.
        currentY += 120f

        // Address
        val addr = "📍 ${record.address.getFullAddress()} ${record.detailAddress}"
        canvas.drawText(addr, width / 2f, currentY,
            Paint().apply { textSize = 24f; color = 0xFF999999.toInt(); textAlign = Paint.Align.CENTER })

        // Footer
        val footerY = height - 100f
        canvas.drawLine(60f, footerY - 20f, width - 60f, footerY - 20f,
            Paint().apply { color = 0xFFE0E0E0.toInt() })
        canvas.drawText("🍜 美食记", 60f, footerY + 20f,
            Paint().apply { textSize = 28f; isFakeBoldText = true; color = 0xFFFF6B35.toInt() })

        // Date
        val dateStr = record.createdAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        canvas.drawText(dateStr, width - 60f, footerY + 20f,
            Paint().apply { textSize = 22f; color = 0xFFAAAAAA.toInt(); textAlign = Paint.Align.RIGHT })

        return bitmap
    }

    private fun saveToGallery(context: Context, bitmap: Bitmap, record: FoodRecord) {
        // The millisecond timestamp gives each save its own file name.
        val filename = "albenia_${System.currentTimeMillis()}.jpg"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/美食记")
                // IS_PENDING = 1 keeps the new entry hidden from other apps until the bytes are
                // written; it is reset to 0 by the update below.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            uri?.let {
                // check throws if compress reports failure, and error throws if the stream or the
                // insert returns null. Both exceptions propagate to generateAndSave.
                context.contentResolver.openOutputStream(it)?.use { out ->
                    check(bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out))
                } ?: error("openOutputStream returned null")
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                context.contentResolver.update(it, contentValues, null, null)
            } ?: error("MediaStore insert returned null")
        } else {
            // Before Android 10 the JPEG is written directly into the public Pictures directory.
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "美食记")
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, filename)
            file.outputStream().use { out ->
                check(bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out))
            }
            // The scan registers the new file with MediaStore so it appears in gallery apps.
            MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf("image/jpeg"), null)
        }
    }
}
