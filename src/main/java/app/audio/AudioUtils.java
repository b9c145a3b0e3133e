/*
 * Turns a sample count and a level value into a scaled volume figure.
 */
package app.audio;

public class AudioUtils {

    /**
     * 计算音量强度
     */
    public static int calcVolumeLevel(int numOfElements, int data) {
        float mySense = data > 55 ? 1.3f : 0.5f;
        int validSamples = numOfElements / 2;
        // Example: 400 elements, data 60 gives 200 samples, amplitude 60*200/200 = 60, and 60*1.3
        // = 78.
        int amplitude = data * validSamples / 200;
        return (int) (amplitude * mySense);
    }

}
