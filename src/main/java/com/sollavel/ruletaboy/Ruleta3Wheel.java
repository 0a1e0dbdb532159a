/*
 * Maps a rotation angle of the ruleta3 wheel image to a label stored in result and read by
 * getResult. Unlike the other wheel classes, it has no row or column values. result is null until
 * an angle first matches.
 */
package com.sollavel.ruletaboy;

import java.util.ArrayList;

public class Ruleta3Wheel {

    public Ruleta3Wheel (String result)
    {

    }

    public ArrayList<Integer> getImages()
    {
        ArrayList<Integer> images = new ArrayList<>();

        images.add(R.mipmap.ruleta3);

        return images;
    }

    public String result;

    // Maps the wheel's rotation angle in degrees to the label of the slot it lands on.
    public void updateFromAngle(float angle){

        // Labels are not in angle order and some repeat. "31" covers both sides of zero (354 and
        // up, and 0–20), and "48" covers 166–168, 170–182 and 274–276. Angles between ranges, such
        // as 21 or 169, keep the previous result; 100 gives "35".
        if (angle >= 0 && angle <= 3 || angle >= 354) result = "31";
        if (angle >= 4 && angle <= 20) result = "31";
        if (angle >= 22 && angle <= 36) result = "30";
        if (angle >= 38 && angle <= 54) result = "46";
        if (angle >= 56 && angle <= 92) result = "32";
        if (angle >= 94 && angle <= 126) result = "35";
        if (angle >= 128 && angle <= 148) result = "47";
        if (angle >= 150 && angle <= 164) result = "39";
        if (angle >= 166 && angle <= 168) result = "48";
        if (angle >= 170 && angle <= 182) result = "48";
        if (angle >= 184 && angle <= 204) result = "36";
        if (angle >= 206 && angle <= 218) result = "45";
        if (angle >= 220 && angle <= 234) result = "44";
        if (angle >= 236 && angle <= 254) result = "41";
        if (angle >= 256 && angle <= 272) result = "43";
        if (angle >= 274 && angle <= 276) result = "48";
        if (angle >= 278 && angle <= 292) result = "42";
        if (angle >= 294 && angle <= 318) result = "38";
        if (angle >= 320 && angle <= 328) result = "34";
        if (angle >= 330 && angle <= 353) result = "33";

    }

    public String getResult()
    {
        return result;

    }

}
