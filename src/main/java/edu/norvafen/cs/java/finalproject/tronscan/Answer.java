package edu.norvafen.cs.java.finalproject.tronscan;

/**
 * Answer
 * 
 * Answer objects manage the color array for a given answer to a question.
 * 
 * A single answer has five values which manifest a set of five colors on the
 * answer sheet.
 * 
 * At initialization, the color array is retrieved. Then, using this
 * information we can determine if any of these is not answered and if answered,
 * which is the darkest.
 * 
 *
 */
public class Answer {
    private int[] nChadVals;
    private int nDarkest;
    private boolean bActive;
    private boolean bMaster;

    /**
     * Order matters: activity must be set before determineDarkest, which reads bActive; bMaster is
     * set last and is not used by either step.
     */
    public Answer(int[] nChads, boolean bMaster) {
        this.nChadVals = nChads;
        this.determineActivity();
        this.determineDarkest();
        this.bMaster = bMaster;
    }

    /**
     * @return the master
     */
    public boolean isMaster() {
        return bMaster;
    }

    /**
     * @param bMaster
     *            the master to set
     */
    public void setMaster(boolean bMaster) {
        this.bMaster = bMaster;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        // The stored activity only shows through for master answers.
        if (this.bMaster)
            return this.bActive;
        // note that if an answer is not a master answer, its active value is going to be false 
        return false;
    }

    /**
     * @param bActive
     *            the active to set
     */
    public void setActive(boolean bActive) {
        this.bActive = bActive;
    }

    /**
     * @return the nChads
     */
    public int[] getChads() {
        return nChadVals;
    }

    /**
     * @param nChads
     *            the nChads to set
     */
    public void setChads(int[] nChads) {
        this.nChadVals = nChads;
    }

    /**
     * @return the nDarkest
     */
    public int getDarkest() {
        return nDarkest;
    }

    /**
     * @param nDarkest
     *            the nDarkest to set
     */
    public void setDarkest(int nDarkest) {
        this.nDarkest = nDarkest;
    }

    /**
     * Picks the index of the lowest chad value, taken as the darkest; on a tie the earlier index
     * wins because only strictly lower values replace it. Example: {230, 120, 90, 90, 240} gives
     * 2. Unanswered rows get -99.
     */
    private void determineDarkest() {
        if (!this.bActive) {
            this.nDarkest = -99;
            return;
        }
        // Assumes at least one chad value when active, which always holds because activity needs
        // some value found in the array.
        int nValLow = nChadVals[0];
        int nDarky = 0;
        for (int nC = 1; nC < nChadVals.length; nC++) {
            if (this.nChadVals[nC] < nValLow) {
                nDarky = nC;
                nValLow = this.nChadVals[nC];
            }
        }
        this.nDarkest = nDarky;

    }

    /**
     * An answer counts as marked when any chad value is below 210; values of 210 or more
     * everywhere leave it unanswered.
     */
    private void determineActivity() {
        boolean bActive = false;
        for (int nC = 0; nC < this.nChadVals.length; nC++) {
            if (this.nChadVals[nC] < 210) {
                bActive = true;
                break;
            }
        }
        this.bActive = bActive;
    }

    @Override
    public String toString() {
        String strTemp=" answer> ";
        for (int nC=0;nC<this.nChadVals.length;nC++){
            strTemp+=nChadVals[nC]+" : ";
        }
        strTemp+=" "+this.getLetter(getDarkest())+" ";
        if (bMaster) {
            strTemp+=this.isActive();
        }
        return strTemp;
    }

    /**
     * Maps the darkest index to a letter; -99 reads as NOT ANSWERED and any index outside 0 to 4
     * gives an empty string.
     */
    private String getLetter(int nN) {
        String strRet = "";
        switch (nN) {
        case (-99):
            strRet = "NOT ANSWERED";
            break;
        case (0):
            strRet = "A";
            break;
        case (1):
            strRet = "B";
            break;
        case (2):
            strRet = "C";
            break;
        case (3):
            strRet = "D";
            break;
        case (4):
            strRet = "E";
            break;
        default:
            strRet = "";
        }
        return strRet;

    }

}
