package edu.norvafen.cs.java.finalproject.tronscan.lib;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Static helpers that write a BufferedImage to disk through ImageIO and report success as a
 * boolean instead of throwing.
 */
public class ImageSaver {

    /**
     * save
     * 
     * Saves an image to the local file system in JPG format.
     * 
     * @param buf
     *            BufferedImage
     * @param strPath
     *            String (i.e. "/etc/temp/" etc.)
     * @param strName
     *            String (will be saved in JPG format)
     * @return Boolean (true=save was succesful, false=there was an error)
     */

    public static boolean save(BufferedImage buf, String strPath, String strName) {
        // No separator is added, so strPath must end with one, e.g. "/tmp/" and "scan" give
        // "/tmp/scan.jpg".
        File fil = new File(strPath + strName + ".jpg");
        try {
            // ImageIO.write returns false when no writer matches (e.g. an image with alpha), and
            // then writes nothing.
            if (!ImageIO.write(buf, "jpg", fil)) {
                return false;
            }
        } catch (IOException e) {
            System.out.println("Write error for " + fil.getPath() + ": " + e.getMessage());
            return false;
        }
        return true;
    }

    // saves the image as strPath/strName.strExt in the format given by strExt
    public static boolean save(BufferedImage buf, String strPath, String strName, String strExt) {
        // A separator is always inserted, so "/tmp" and "/tmp/" both work; strExt is also the
        // ImageIO format name, e.g. "png".
        File fil = new File(strPath + "/" + strName + "." + strExt);
        try {
            if (!ImageIO.write(buf, strExt, fil)) {
                return false;
            }
        } catch (IOException e) {
            System.out.println("Write error for " + fil.getPath() + ": " + e.getMessage());
            return false;
        }
        return true;

    }
}
