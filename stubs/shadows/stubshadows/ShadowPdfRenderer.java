package stubshadows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Android's PdfRenderer on the host (Robolectric has no native PDF renderer): a
 * Robolectric shadow, named in robolectric.properties. It reads the page tree of the PDF it is
 * given (its page objects and each page's MediaBox, inherited from the parent nodes) for the page
 * count and sizes, and renders every page as a plain white bitmap.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+(\\d+)\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+(\\d+)\\s+R\\b");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    @RealObject
    private PdfRenderer renderer;
    private ParcelFileDescriptor input;
    private final List<int[]> pageSizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> objects = new HashMap<>();
        Matcher m = OBJECT.matcher(pdf);
        while (m.find()) {
            // Only the dictionary counts: a stream's content is left out.
            objects.put(m.group(1) + " " + m.group(2), m.group(3).split("\\bstream\\b")[0]);
        }
        // The last /Root counts: an updated file adds a new trailer after the old one.
        Matcher root = Pattern.compile("/Root\\s+" + REF.pattern()).matcher(pdf);
        String catalog = null;
        while (root.find()) {
            catalog = objects.get(root.group(1) + " " + root.group(2));
        }
        Matcher pages = catalog == null ? null : Pattern.compile("/Pages\\s+" + REF.pattern()).matcher(catalog);
        if (!pdf.startsWith("%PDF-") || pages == null || !pages.find()) {
            throw new IOException("file not in PDF format or corrupted");
        }
        addPages(objects, pages.group(1) + " " + pages.group(2), null, 0);
    }

    /** Adds the leaf pages under a node of the page tree, in the order of its /Kids. */
    private void addPages(Map<String, String> objects, String id, int[] inherited, int depth) throws IOException {
        String node = objects.get(id);
        if (node == null || depth > 32) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher box = MEDIA_BOX.matcher(node);
        int[] size = inherited;
        if (box.find()) {
            size = new int[]{(int) Math.round(Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1))),
                    (int) Math.round(Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)))};
        }
        Matcher kids = Pattern.compile("/Kids\\s*\\[(.*?)\\]", Pattern.DOTALL).matcher(node);
        if (!kids.find()) {
            // A page with no MediaBox of its own or above it gets the PDF default, US Letter.
            pageSizes.add(size == null ? new int[]{612, 792} : size);
            return;
        }
        Matcher kid = REF.matcher(kids.group(1));
        while (kid.find()) {
            addPages(objects, kid.group(1) + " " + kid.group(2), size, depth + 1);
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, renderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        try {
            input.close();
        } catch (IOException ignored) {
            // Closing is best effort, as in the real renderer.
        }
    }

    /** A page of the stand-in renderer: its size from the page tree, rendered as plain white. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int index;
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
            this.size = ((ShadowPdfRenderer) Shadow.extract(renderer)).pageSizes.get(index);
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
