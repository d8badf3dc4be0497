/*
 * Holds one colour setting as red, green and blue, two white channels and a brightness, and can be
 * passed in a Parcel or copied with clone. Static helpers convert between the 0–255 brightness
 * scale and a 0–100 progress scale and derive display colours from channel values. Fields default
 * to 0 except brightness, which starts at 255. reset sets white at full brightness.
 */
package com.cyrafen.module.control.wifi_108.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class ColorBean implements Parcelable {
    public static final int PROGRESS_MIN = 1;
    public static final int PROGRESS_MAX = 100;
    public static final int PROGRESS_25 = 25;
    public static final int BRIGHTNESS_25 = 64;
    public static final int CALIBRATE_BRIGHTNESS_MIN = 1;
    public static final int CALIBRATE_BRIGHTNESS_MAX = 255;
    public static final int BRIGHTNESS_MIN = 3;
    public static final int BRIGHTNESS_MAX = 255;
    public static final int COLOR_VALUE_MAX = 255;

    /**
     * Scales 0–255 to 0–100 as a float. For example, 64 gives 6400 / 255 ≈ 25.1.
     */
    public static float brt2Percent(int brt) {
        return (float) (brt * 100) * 1.0f / 255.0f;
    }

    /**
     * Rounds the percentage, so 64 becomes 25, which matches BRIGHTNESS_25 and PROGRESS_25.
     */
    public static int brt2Progress(int brt) {
        return Math.round(brt2Percent(brt));
    }

    /**
     * Reverses brt2Progress up to rounding: 25 gives 63.75, which rounds to 64.
     */
    public static int progress2Brt(float progress) {
        return Math.round((((float) 255) * progress) * 1.0f / 100.0f);
    }

    /**
     * A linear map that keeps 100 at 100 and stretches the distance below 100 by a factor just
     * over 1. For example, 1 gives about 0.70.
     */
    public static double change2Percent01(float progress) {
        return (((double) progress) * 1.0030120481927711d) + 100.0d - 100.30120481927712d;
    }

    /**
     * Each channel becomes 255 minus its value and the result is fully opaque, so pure red becomes
     * cyan.
     */
    public static int getInvertedColor(int color) {
        return Color.rgb(255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }

    private static float[] hsv;
    /**
     * Pure white returns -1, which as an ARGB int is opaque white. For any other colour, hue and
     * value come from the RGB channels and saturation comes from brightness: 255 gives 0.05, 0
     * gives 1.0 and 128 gives about 0.52. The array is a static field that is replaced on each
     * call.
     */
    public static int getHsvColor(int red, int green, int blue, int brightness) {
        if(red == 255 && green == 255 && blue == 255){
            return -1;
        }
        hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);
        hsv[1] = (255 - brightness) * 0.95f / 255 + 0.05f;
        return Color.HSVToColor(hsv);
    }

    protected int red;
    protected int green;
    protected int blue;
    protected int w1;
    protected int w2;
    protected int brt = 255;

    public int getBlue() {
        return blue;
    }

    public int getBrt() {
        return brt;
    }

    public int getGreen() {
        return green;
    }

    public int getRed() {
        return red;
    }

    public int getW1() {
        return w1;
    }

    public int getW2() {
        return w2;
    }

    public void reset() {
        red = 255;
        green = 255;
        blue = 255;
        w1 = 0;
        w2 = 255;
        brt = 255;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setBrt(int brt) {
        this.brt = brt;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setW1(int w1) {
        this.w1 = w1;
    }

    public void setW2(int w2) {
        this.w2 = w2;
    }

    /**
     * Must read the six values in the same order that writeToParcel writes them.
     */
    protected ColorBean(Parcel in) {
        red = in.readInt();
        green = in.readInt();
        blue = in.readInt();
        w1 = in.readInt();
        w2 = in.readInt();
        brt = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(red);
        dest.writeInt(green);
        dest.writeInt(blue);
        dest.writeInt(w1);
        dest.writeInt(w2);
        dest.writeInt(brt);
    }

    public static final Creator<ColorBean> CREATOR = new Creator<ColorBean>() {
        @Override
        public ColorBean createFromParcel(Parcel in) {
            return new ColorBean(in);
        }

        @Override
        public ColorBean[] newArray(int size) {
            return new ColorBean[size];
        }
    };

    public ColorBean() {
    }

    @Override
    public Object clone() {
        // Builds a new instance field by field rather than using Object.clone, and callers cast
        // the result.
        ColorBean c = new ColorBean();
        c.setRed(red);
        c.setGreen(green);
        c.setBlue(blue);
        c.setW1(w1);
        c.setW2(w2);
        c.setBrt(brt);
        return c;
    }
}
