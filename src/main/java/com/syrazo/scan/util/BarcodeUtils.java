/*
 * Renders QR codes and Code 128 barcodes into bitmaps, checks UPC/EAN digit strings, builds
 * history records, maps format names to ZXing formats, and supplies colour palettes and fixed
 * review lists. generateQrBitmap and generateCode128 share static state: they read content and the
 * light/dark colours and leave their result in the static bitmap field, so a caller sets content
 * (and colours if wanted) first and reads bitmap afterwards. reset restores the default colours,
 * empties content and recycles the shared bitmap. generateQrCode does not touch that state: it
 * takes its own text and colours, returns a new 600 px bitmap and can overlay a logo.
 */
package com.syrazo.scan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.UPCEReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.king.camera.scan.util.LogUtils;
import com.syrazo.koqwet.saomiao.R;
import com.syrazo.koqwet.saomiao.advert.DisplayUtil;
import com.syrazo.koqwet.saomiao.entity.EvaluateModel;
import com.syrazo.koqwet.saomiao.entity.HistoryModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BarcodeUtils {

    /**
     * Colours read by generateQrBitmap, generateCode128 and addCaption: dark for set modules and
     * caption text, light for the rest; reset puts them back to these defaults.
     */
    public static int lightColor = Color.WHITE;
    public static int darkColor = Color.BLACK;
    public static int backgroundColor = Color.WHITE;
    /**
     * Output of generateQrBitmap and addCaption; each successful call replaces the previous
     * reference, and reset recycles it, so any holder of an older reference may end up with a
     * recycled bitmap.
     */
    public static Bitmap bitmap;
    /**
     * Text encoded by generateQrBitmap and generateCode128 and drawn as the barcode caption; it
     * must be set before either call.
     */
    public static String content;
    public static int reservedInt;

    /**
     * Encodes the static content as a size x size QR code with UTF-8, high error correction and a
     * one-module margin, then stores it in bitmap; a WriterException leaves bitmap as it was.
     */
    public static void generateQrBitmap(int size) {
        Map<EncodeHintType, Object> encodeHints = new HashMap<>();
        encodeHints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        encodeHints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        encodeHints.put(EncodeHintType.MARGIN, 1);

        try {
            BitMatrix bitMatrix =
                    new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, encodeHints);
            // Row-major pixel buffer: module (x, y) goes to index y * size + x, so with size 300
            // the pixel at x 5, y 2 lands at index 605.
            int[] pixels = new int[size * size];

            for (int y = 0; y < size; ++y) {
                for (int x = 0; x < size; ++x) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * size + x] = darkColor;
                    } else {
                        pixels[y * size + x] = lightColor;
                    }
                }
            }

            // ARGB_8888 keeps full alpha, so translucent light or dark colours survive in the
            // bitmap.
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Self-contained QR render at a fixed 600 x 600 with caller-given colours; returns null if
     * encoding or the logo overlay fails, because any exception is caught below.
     */
    public static Bitmap generateQrCode(String qrcode, int fColor, int bgColor, @Nullable Bitmap logo) {
        try {
            //设置二维码生成的参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //设置二维码的容错性
            hints.put(EncodeHintType.MARGIN, 1);  //设置空白边距的宽度
            //生成二维码的矩阵数据
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrcode,
                    BarcodeFormat.QR_CODE,
                    600, 600,  //设置宽和高
                    hints);
            //常见的是两种：黑色 0xff000000;白色 0xffffffff
            //用于设置QR二维码按照一定的色彩顺序从而绘制出来
            int[] pixels = new int[600 * 600];
            //循环整个矩阵的数据
            for (int y = 0; y < 600; y++) {
                for (int x = 0; x < 600; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * 600 + x] = fColor;
                    } else {
                        pixels[y * 600 + x] = bgColor;
                    }
                }
            }
            //利用像素排序把二维码画到Bitmap上
            Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 600, 0, 0, 600, 600);
            //下面代码可以在二维码中间添加图片
            if (logo != null) {
                // overlayLogo returns a new bitmap or null, so the result replaces the local
                // reference rather than drawing in place.
                bitmap = overlayLogo(bitmap, logo);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 将logo缩放到二维码宽度的28%并居中绘制；尺寸为0或绘制失败时按原逻辑返回
    private static Bitmap overlayLogo(Bitmap bitmap, Bitmap logo) {
        if (bitmap == null) return null;
        if (logo == null) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int w = logo.getWidth();
        int h = logo.getHeight();
        // An empty QR bitmap yields null, while an empty logo leaves the QR bitmap unchanged.
        if (width == 0 || height == 0) {
            return null;
        }
        if (w == 0 || h == 0) {
            return bitmap;
        }
        // Scale maps the logo width to 28% of the QR width, e.g. a 600 px code and a 300 px logo
        // give 600 * 0.28 / 300 = 0.56, so the logo is drawn 168 px wide; the same factor is
        // applied to height, which keeps the aspect ratio.
        float scale = width * 0.28f / w;
        Bitmap newBitmap = null;
        try {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scaling is pivoted on the canvas centre and the logo is placed centred at its
            // unscaled size, so after scaling it stays centred; scaling before drawing the QR code
            // would shrink the code too, which is why the QR is drawn first.
            canvas.scale(scale, scale, width / 2f, height / 2f);
            canvas.drawBitmap(logo, (width - w) / 2f, (height - h) / 2f, null);
            canvas.save();
            canvas.restore();
            newBitmap = result;
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
        // Still null when drawing threw, after the message was logged.
        return newBitmap;
    }

    //生成Code 128条形码
    public static void generateCode128(int width, int height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            /*生成128编码格式条形码
            参数依次为：内容，编码格式，宽，高*/
            final int FONT_SIZE = 40; // 字体大小
            BitMatrix code = writer.encode(content, BarcodeFormat.CODE_128, width, height, null);
            // The buffer is sized from the matrix the writer returned, not from the requested
            // width and height, so the loop stays in bounds whatever dimensions the encoder chose.
            int codeWidth = code.getWidth();
            int codeHeight = code.getHeight();
            int[] pixels = new int[codeWidth * codeHeight];
            for (int y = 0; y < codeHeight; y++) {
                int offset = y * codeWidth;
                for(int x = 0; x < codeWidth; x++) {
                    pixels[offset + x] = code.get(x, y) ? darkColor : lightColor;
                }
            }
            Bitmap codeBitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
            codeBitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            addCaption(codeBitmap, FONT_SIZE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    //用于添加文字
    private static void addCaption(Bitmap codeBitmap, int fontSize) {
        // 获取原始条形码的宽高，判断是否合规
        int width = codeBitmap.getWidth();
        int height = codeBitmap.getHeight();
        // An empty bitmap leaves the shared bitmap field as it was.
        if(width <= 0 || height <= 0) {
            return;
        }
        // 设置文字附加区域
        // The caption band is exactly fontSize pixels tall, for example a 100 px code plus 40 px
        // of text gives 140 px.
        int newHeight = height + fontSize;
        // 创建空位图，宽度与原始条形码一致，高度是原来高度加上文字高度
        Bitmap newBitmap = Bitmap.createBitmap(width, newHeight, Bitmap.Config.ARGB_8888);
        try {
            // 创建画板，将条形码绘制到合适的位置上
            Canvas canvas = new Canvas(newBitmap);
            // The code is drawn at the top, so the extra fontSize rows at the bottom stay
            // transparent apart from the caption.
            canvas.drawBitmap(codeBitmap, 0, 0,null);
            Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(fontSize);
            textPaint.setColor(darkColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            //水平居中显示文字
            canvas.drawText(content, width/2f, newHeight * 1f, textPaint);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // On a drawing failure the shared bitmap becomes null rather than keeping the
            // uncaptioned code.
            newBitmap = null;
            e.printStackTrace();
        }
        bitmap = newBitmap;
    }

    // 计算UPC/EAN校验位，遇到非数字字符时抛出FormatException
    private static int computeCheckDigit(CharSequence s) throws FormatException {
        // Weights digits from the right: the rightmost and every second one by 3, the others by 1,
        // e.g. "1234567" gives (7+5+3+1) * 3 + (6+4+2) = 60 and (1000 - 60) % 10 = 0, the last
        // digit of EAN-8 "12345670".
        int sum = 0;
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            // Any character outside '0'..'9' gives a value outside 0..9 and throws
            // FormatException, which the validators below turn into false.
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        sum *= 3;
        for (int i = s.length() - 2; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        // The 1000 offset keeps the operand positive so % 10 yields 0..9; the largest possible sum
        // for these lengths is well below 1000.
        return (1000 - sum) % 10;
    }

    /**
     * Treats the last character as the check digit and compares it with the digit computed from
     * everything before it; an empty sequence is false.
     */
    private static boolean checkDigitMatches(CharSequence s) throws FormatException {
        if (s.length() == 0) {
            return false;
        }
        // Character.digit gives -1 for a non-digit, which can never equal a computed 0..9, so a
        // non-digit last character yields false.
        int checkDigit = Character.digit(s.charAt(s.length() - 1), 10);
        return computeCheckDigit(s.subSequence(0, s.length() - 1)) == checkDigit;
    }

    /**
     * Thirteen characters are checked as a full EAN-13 with its check digit; twelve characters
     * pass when every character is a digit, since the computed digit is discarded; any other
     * length, or a non-digit, gives false.
     */
    public static boolean isValidUpcAOrEan13(String barcode) {
        switch (barcode.length()) {
            case 13:
                try {
                    if (checkDigitMatches(barcode)) return true;
                    else return false;
                } catch (FormatException e) {
                    return false;
                }

            case 12:
                try {
                    computeCheckDigit(barcode);
                    return true;
                } catch (FormatException e) {
                    return false;
                }

            default: return false;
        }
    }

    /**
     * Same scheme as isValidUpcAOrEan13 for EAN-8: eight characters must carry a matching check
     * digit, seven need only be all digits.
     */
    public static boolean isValidEan8(String barcode) {
        switch (barcode.length()) {
            case 8:
                try {
                    if (checkDigitMatches(barcode)) return true;
                    else return false;
                } catch (FormatException e) {
                    return false;
                }

            case 7:
                try {
                    computeCheckDigit(barcode);
                    return true;
                } catch (FormatException e) {
                    return false;
                }

            default: return false;
        }
    }

    /**
     * Eight characters are expanded with ZXing's UPCEReader to UPC-A and checked; seven characters
     * pass if the expansion contains only digits.
     */
    public static boolean isValidUpcE(String barcode) {
        switch (barcode.length()) {
            case 8:
                try {
                    // The check digit of UPC-E is that of its UPC-A expansion.
                    if (checkDigitMatches(UPCEReader.convertUPCEtoUPCA(barcode))) return true;
                    else return false;
                } catch (FormatException e) {
                    return false;
                }

            case 7:
                try {
                    computeCheckDigit(UPCEReader.convertUPCEtoUPCA(barcode));
                    return true;
                } catch (FormatException e) {
                    return false;
                }

            default: return false;
        }
    }

    /**
     * Clears content to an empty string and restores the default colours; the bitmap is recycled
     * and nulled only if present and not already recycled.
     */
    public static void reset() {
        content = "";
        lightColor = Color.WHITE;
        darkColor = Color.BLACK;
        backgroundColor = Color.WHITE;
        // Recycling frees the pixel memory at once, so no view may still be showing this bitmap
        // when reset runs.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * A null time is replaced by the current local time in "yyyy/MM/dd HH:mm".
     */
    public static HistoryModel createHistory(String content, String imgPath, int type,String time) {
        HistoryModel historyModel = new HistoryModel();
        historyModel.setContent(content);
        historyModel.setImgPath(imgPath);
        historyModel.setType(type);
        // The timestamp uses the device locale and time zone at the moment of the call; a non-null
        // time is stored as given without parsing.
        if (time == null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            historyModel.setTime(df.format(Calendar.getInstance().getTime()));
        } else {
            historyModel.setTime(time);
        }
        return historyModel;
    }

    public static HistoryModel createHistoryWithFlag(String content, String imgPath, boolean isQrCode,String time) {
        HistoryModel historyModel = new HistoryModel();
        historyModel.setContent(content);
        historyModel.setImgPath(imgPath);
        // Type is 0 for a QR code and 1 for anything else, the integer codes stored by
        // createHistory's type parameter.
        historyModel.setType(isQrCode ? 0 : 1);
        if (time == null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            historyModel.setTime(df.format(Calendar.getInstance().getTime()));
        } else {
            historyModel.setTime(time);
        }
        return historyModel;
    }

    /**
     * Matches exact, case-sensitive names such as "Ean-13"; null, empty or unknown names all fall
     * back to CODE_128.
     */
    public static BarcodeFormat parseBarcodeFormat(String type) {
        if (TextUtils.isEmpty(type)) return BarcodeFormat.CODE_128;
        if (type.equals("Code-39")) {
            return BarcodeFormat.CODE_39;
        } else if (type.equals("Code-128")) {
            return BarcodeFormat.CODE_128;
        } else if (type.equals("Ean-8")) {
            return BarcodeFormat.EAN_8;
        } else if (type.equals("Ean-13")) {
            return BarcodeFormat.EAN_13;
        } else if (type.equals("UPC-A")) {
            return BarcodeFormat.UPC_A;
        } else if (type.equals("UPC-E")) {
            return BarcodeFormat.UPC_E;
        } else return BarcodeFormat.CODE_128;
    }

    /**
     * Builds a new list on each call: 0 first, which has the same value as Color.TRANSPARENT, then
     * the default palette, giving 18 entries in all.
     */
    public static List<Integer> getBarcodeColors() {
        List<Integer> list = new ArrayList<>();
        if (list.isEmpty()) {
            list.add(0);
            list.addAll(getDefaultColorPalette());
        }
        return list;
    }

    /**
     * Black and white followed by 15 parsed hex colours, 17 entries; the isEmpty check is always
     * true for the fresh list.
     */
    private static List<Integer> getDefaultColorPalette() {
        List<Integer> list = new ArrayList<>();
        if (list.isEmpty()) {
            //1.初始化颜色
            list.add(Color.BLACK);
            list.add(Color.WHITE);
            String[] stringColors = {
                    "#FA6400", "#F7B500", "#6DD400",
                    "#44D7B6", "#32C5FF", "#0091FF",
                    "#B620E0", "#FF684F", "#6236FF",
                    "#FF63D3", "#0067F7", "#0030D4",
                    "#FF3800", "#4B73FC", "#0041F1",
            };
            for (int i = 0; i < stringColors.length; ++i) {
                list.add(Color.parseColor(stringColors[i]));
            }
        }
        return list;
    }

    /**
     * Transparent, black and the first seven colours of the default palette, 9 entries, built anew
     * on each call.
     */
    public static List<Integer> getReducedColorPalette() {
        List<Integer> list = new ArrayList<>();
        if (list.isEmpty()) {
            //1.初始化颜色
            list.add(Color.TRANSPARENT);
            list.add(Color.BLACK);
            String[] stringColors = {
                    "#FA6400", "#F7B500", "#6DD400",
                    "#44D7B6", "#32C5FF", "#0091FF",
                    "#B620E0",
            };
            for (int i = 0; i < stringColors.length; ++i) {
                list.add(Color.parseColor(stringColors[i]));
            }
        }
        return list;
    }

    /**
     * Returns a new list of four fixed QR-maker reviews, each with a code of 100 or 101 in
     * alternation and an avatar resource.
     */
    public static ArrayList<EvaluateModel> getQrEvaluations() {
        ArrayList<EvaluateModel> data = new ArrayList<>();
        data.add(new EvaluateModel(100, "批量二维码制作工具非常方便，极大地提高了我的工作效率。再也不用一个个等待和手动制作了，节省了我大量的时间和精力。",
                R.mipmap.ic_avatar_11));
        data.add(new EvaluateModel(101, "批量制作的二维码安全性很高，让我很放心地使用。数据追踪与分析功能也十分强大，方便我对营销效果进行评估和优化。总体来说，这个工具非常专业、可靠。",
                R.mipmap.ic_avatar_12));
        data.add(new EvaluateModel(100, "批量二维码制作工具操作简单易用，不需要任何技术背景也能快速上手。同时，生成的二维码清晰度高、识别速度快，提高了用户体验和满意度。",
                R.mipmap.ic_avatar_13));
        data.add(new EvaluateModel(101, "使用批量二维码制作工具，我能够更好地管理和更新二维码。只需对原码进行修改即可，无需一个个重新制作，非常方便。同时，可追溯性管理也让我能够更好地追踪数据来源和验证真伪。",
                R.mipmap.ic_avatar_14));
        return data;
    }

    /**
     * Five fixed barcode-maker reviews, built the same way as getQrEvaluations.
     */
    public static ArrayList<EvaluateModel> getBarcodeCreateEvaluations() {
        ArrayList<EvaluateModel> data = new ArrayList<>();

        data.add(new EvaluateModel(100, "批量条形码制作工具极大地提高了我的工作效率，节省了我大量的时间和精力。以前我需要花费很长时间一个个制作条形码，现在只需要几分钟就能完成，真的太方便了。", R.mipmap.ic_avatar_02));
        data.add(new EvaluateModel(101, "这个批量条形码制作工具不仅操作简单易用，而且生成的条形码质量高，清晰易读。我非常满意它的性能和效果。", R.mipmap.ic_avatar_03));
        data.add(new EvaluateModel(100, "我选择批量条形码制作工具的主要原因是因为它的灵活性。我可以根据自己的需求自由地设置条形码的样式、尺寸和内容，非常符合我的个性化需求。", R.mipmap.ic_avatar_04));
        data.add(new EvaluateModel(101, "这个批量条形码制作工具的数据追踪与分析功能非常强大，能够帮助我更好地了解商品的销售情况、库存情况和物流情况。这对于我做出更明智的决策非常有帮助。", R.mipmap.ic_avatar_05));
        data.add(new EvaluateModel(100, "使用批量条形码制作工具，我能够更好地管理和更新条形码。如果需要更新或修改某个条形码，我只需对原码进行修改即可，无需一个个重新制作，非常方便高效。", R.mipmap.ic_avatar_06));

        return data;
    }

    /**
     * Five fixed scanning reviews, same structure, with codes alternating 100 and 101.
     */
    public static ArrayList<EvaluateModel> getScanEvaluations() {
        ArrayList<EvaluateModel> data = new ArrayList<>();

        data.add(new EvaluateModel(100, "批量扫描二维码条形码功能强大，极大地提高了我们仓库管理的效率。以前需要花费大量时间一个个扫描，现在只需几分钟就能完成，真的太方便了。", R.mipmap.ic_avatar_01));
        data.add(new EvaluateModel(101, "使用批量扫描二维码条形码技术，我们可以快速、准确地追踪货物的物流信息，确保货物按时、安全地送达目的地。这对于我们物流公司来说非常重要。", R.mipmap.ic_avatar_07));
        data .add(new EvaluateModel(100, "批量扫描二维码条形码的准确性非常高，减少了因手动录入错误而导致的库存差异。这为我们的库存管理带来了极大的便利。", R.mipmap.ic_avatar_08));
        data.add(new EvaluateModel(101, "批量扫描二维码条形码技术不仅提高了票务验证的效率，还增强了活动的安全性。我们能够快速验证大量观众的身份和购票信息，确保活动的顺利进行。", R.mipmap.ic_avatar_09));
        data.add(new EvaluateModel(100, "通过批量扫描二维码条形码技术，我们可以轻松地收集大量的市场信息和消费者行为数据，为企业决策提供有力支持。这有助于我们更准确地把握市场动态和消费者需求。", R.mipmap.ic_avatar_10));
        return data;
    }

    /**
     * Always five zeros; the context is not read.
     */
    public static int[] getDefaultStats(Context context) {
        return new int[]{0, 0, 0, 0, 0};
    }

    /**
     * Puts the icon on the left side at its intrinsic size with 3 dp spacing, and sets the text
     * size to 14 scaled pixels, since setTextSize(float) uses SP units.
     */
    public static void applyIconToTextView(Context context, TextView textView, @DrawableRes int iconRes) {
        Drawable drawable = ContextCompat.getDrawable(context, iconRes);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // DisplayUtil.dp2px converts 3 dp to pixels for the current screen density.
        textView.setCompoundDrawablePadding(DisplayUtil.dp2px(context, 3.0F));
        textView.setTextSize(14.0f);
    }
}
