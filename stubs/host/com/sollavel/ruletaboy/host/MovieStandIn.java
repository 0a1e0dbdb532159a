// Stand-in for the device's GIF decoder under Robolectric, whose Movie.decodeStream returns null.
// Registered as a shadow in robolectric.properties; on the test class path only. See README.md.
package com.sollavel.ruletaboy.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/** A Movie holds the GIF's frames and their delays; setTime picks the frame that draw paints. */
@Implements(Movie.class)
public class MovieStandIn {

    private final List<Bitmap> frames = new ArrayList<>();
    /** The time, in ms from the start, at which each frame ends. */
    private final List<Integer> frameEnds = new ArrayList<>();
    private int time;

    @Implementation
    protected static Movie decodeStream(InputStream is) {
        try {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(is));
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
            MovieStandIn standIn = Shadow.extract(movie);
            int end = 0;
            for (int i = 0; i < reader.getNumImages(true); i++) {
                BufferedImage image = reader.read(i);
                int width = image.getWidth();
                int height = image.getHeight();
                int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
                standIn.frames.add(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
                IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode control = (IIOMetadataNode) tree.getElementsByTagName("GraphicControlExtension").item(0);
                end += control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime")) * 10;
                standIn.frameEnds.add(end);
            }
            return movie;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Implementation
    protected int duration() {
        return frameEnds.get(frameEnds.size() - 1);
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        time = relativeMilliseconds;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        int frame = 0;
        while (frame < frames.size() - 1 && time >= frameEnds.get(frame)) {
            frame++;
        }
        // Each frame is drawn as ImageIO reads it, on its own and at (x, y), not composed over
        // earlier frames at its offset in the GIF as the platform's Movie draws it.
        canvas.drawBitmap(frames.get(frame), x, y, null);
    }
}
