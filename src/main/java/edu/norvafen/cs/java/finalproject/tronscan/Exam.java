/*
 * Holds a fixed array of one hundred answers and an image for one exam sheet.
 */
package edu.norvafen.cs.java.finalproject.tronscan;

import java.awt.image.BufferedImage;

public class Exam {
    /****
    * Answer array
    *****/
     private Answer[] ansAnswers;
     private BufferedImage bufImg;
     
     public Exam(){
           ansAnswers= new Answer [100];
     }

}
