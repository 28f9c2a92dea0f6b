package us.RensaLor.GirlfriendSimulator;

import java.io.Serializable;

/**
 * A voice call set up in Set0, saved in the private file "Call N" and read back by
 * CallSimulator.
 */
public class Rpwao implements Serializable {

    private static final long serialVersionUID = 1L;

    // "name" is the number line and "number" the shown name, as Set0 fills them.
    String name;
    String number;
    // A content URI of the caller's photo, or "".
    String photo;
    boolean soun;
    boolean vibr;
    boolean logg;
    long time;
    boolean light;

    public Rpwao(String name, String number, String photo, boolean soun, boolean vibr, boolean logg, long time, boolean light) {
        this.name = name;
        this.number = number;
        this.photo = photo;
        this.soun = soun;
        this.vibr = vibr;
        this.logg = logg;
        this.time = time;
        this.light = light;
    }
}
