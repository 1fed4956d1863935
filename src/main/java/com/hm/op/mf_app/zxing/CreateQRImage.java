/*
 * Renders a string as a QR code bitmap of the requested pixel size, black modules on white, using
 * the ZXing QRCodeWriter. Static use only.
 */
package com.hm.op.mf_app.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class CreateQRImage {

    private CreateQRImage() {
    }

    /**
     * 生成 width x height 的二维码（白底黑码），失败返回 null
     */
    public static Bitmap createQRImage(int width, int height, String content) {
        // Empty or null content, or a size that is not positive, returns null before any encoding.
        if (content == null || "".equals(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // The UTF-8 hint makes Chinese and other non-ASCII text encode as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are row-major ARGB. With width 200, module (3, 2) goes to index
                    // 2*200+3 = 403.
                    pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Encoding failures and rejected arguments both end in a logged stack trace and null,
            // so callers must check for null.
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
