/*
 * Holds the result for the wheel drawn with the rueda image. updateFromAngle turns a rotation
 * angle into a slot-number string that getResult returns. getImages, getRows and getColumns expose
 * the image and the fixed values 20 and 9. The constructor ignores its argument, so result stays
 * null until updateFromAngle first matches a range.
 */
package com.sollavel.ruletaboy;

import java.util.ArrayList;

public class RuedaWheel {

    public RuedaWheel (String result)
    {

    }

    public ArrayList<Integer> getImages()
    {
        ArrayList<Integer> images = new ArrayList<>();

        images.add(R.mipmap.rueda);

        return images;
    }

    public String result;

    public int columns  = 20;
    public int rows     = 9;

    public int getRows()
    {
        return rows;
    }
    public int getColumns()
    {
        return columns;
    }
    public String getResult()
    {
        return result;

    }

    // Maps the wheel's rotation angle in degrees to the number of the slot it lands on.
    public void updateFromAngle(float angle){

        // Every test runs and none returns early, so when two ranges match, the later one wins. An
        // angle in no range, such as 3.5 or a negative value, leaves result unchanged. Example:
        // 100 falls in 93–103 and gives "10"; 354 and anything above it, such as 400, gives "0".
        if(angle >= 0 && angle <= 3 || angle >= 354) result = "0";
        if(angle >= 4 && angle <= 14) result = "1";
        if(angle >= 15 && angle <= 25) result = "2";
        if(angle >= 26 && angle <= 35) result = "3";
        if(angle >= 36 && angle <= 43) result = "4";
        if(angle >= 44 && angle <= 53) result = "5";
        if(angle >= 54 && angle <= 65) result = "6";
        if(angle >= 66 && angle <= 73) result = "7";
        if(angle >= 74 && angle <= 83) result = "8";
        if(angle >= 84 && angle <= 92) result = "9";
        if(angle >= 93 && angle <= 103) result = "10";
        if(angle >= 104 && angle <= 113) result = "11";
        if(angle >= 114 && angle <= 122) result = "12";
        if(angle >= 123 && angle <= 131) result = "13";
        if(angle >= 132 && angle <= 142) result = "14";
        if(angle >= 142 && angle <= 152) result = "15";
        if(angle >= 153 && angle <= 163) result = "16";
        if(angle >= 164 && angle <= 172) result = "17";
        if(angle >= 173 && angle <= 183) result = "18";
        if(angle >= 184 && angle <= 194) result = "19";
        if(angle >= 195 && angle <= 204) result = "20";
        if(angle >= 205 && angle <= 211) result = "21";
        if(angle >= 212 && angle <= 224) result = "22";
        if(angle >= 225 && angle <= 235) result = "23";
        if(angle >= 236 && angle <= 245) result = "24";
        if(angle >= 246 && angle <= 255) result = "25";
        if(angle >= 256 && angle <= 263) result = "26";
        if(angle >= 264 && angle <= 273) result = "27";
        if(angle >= 274 && angle <= 284) result = "28";
        if(angle >= 285 && angle <= 293) result = "29";
        if(angle >= 294 && angle <= 302) result = "30";
        if(angle >= 303 && angle <= 312) result = "31";
        if(angle >= 313 && angle <= 323) result = "32";
        if(angle >= 324 && angle <= 332) result = "33";
        if(angle >= 333 && angle <= 343) result = "34";
        if(angle >= 344 && angle <= 353) result = "35";
    }
}
