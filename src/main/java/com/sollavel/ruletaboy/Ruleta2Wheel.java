/*
 * Uses the same scheme as the other wheel classes, here for the ruleta2 image. updateFromAngle
 * stores a slot label in result, which getResult returns, and getColumns and getRows return the
 * fixed values 40 and 18. result is null until an angle first matches.
 */
package com.sollavel.ruletaboy;

import java.util.ArrayList;

public class Ruleta2Wheel {

    public Ruleta2Wheel (String result)
    {

    }

    public ArrayList<Integer> getImages()
    {
        ArrayList<Integer> images = new ArrayList<>();

        images.add(R.mipmap.ruleta2);

        return images;
    }

    public String result;

    public int columns  = 40;
    public int rows     = 18;

    public int getColumns()
    {
        return columns;
    }
    public int getRows()
    {
        return rows;
    }
    public String getResult()
    {
        return result;

    }

    // Maps the wheel's rotation angle in degrees to the number of the slot it lands on.
    public void updateFromAngle(float angle)
    {
        // Ranges here step by two with one-degree gaps, such as 19, 37 or 59. There no test
        // matches and the previous result is kept, and fractional angles such as 18.5 behave the
        // same way. Example: 150 lies in 138–158 and gives "9".
        if (angle >= 0 && angle <= 3 || angle >= 354) result = "0";
        if (angle >= 4 && angle <= 18) result = "1";
        if (angle >= 20 && angle <= 36) result = "3";
        if (angle >= 38 && angle <= 58) result = "4";
        if (angle >= 60 && angle <= 78) result = "5";
        if (angle >= 80 && angle <= 94) result = "6";
        if (angle >= 96 && angle <= 112) result = "7";
        if (angle >= 114 && angle <= 136) result = "8";
        if (angle >= 138 && angle <= 158) result = "9";
        if (angle >= 160 && angle <= 180) result = "10";
        if (angle >= 182 && angle <= 198) result = "11";
        if (angle >= 200 && angle <= 214) result = "12";
        if (angle >= 216 && angle <= 241) result = "13";
        if (angle >= 242 && angle <= 262) result = "14";
        if (angle >= 264 && angle <= 280) result = "15";
        if (angle >= 282 && angle <= 298) result = "16";
        if (angle >= 300 && angle <= 320) result = "17";
        if (angle >= 322 && angle <= 342) result = "18";
        if (angle >= 344 && angle <= 353) result = "19";
    }

}
