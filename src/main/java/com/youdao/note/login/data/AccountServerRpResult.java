/*
 * Serializable pair of two strings, pc and pci, each stored and returned unchanged through its
 * getter and setter.
 */
package com.youdao.note.login.data;

import java.io.Serializable;

public class AccountServerRpResult implements Serializable {
    private static final long serialVersionUID = -7550655620576366167L;

    private String mPc;
    private String mPci;

    public String getPci() {
        return mPci;
    }

    public void setPci(String pci) {
        this.mPci = pci;
    }

    public String getPc() {
        return mPc;
    }

    public void setPc(String pc) {
        this.mPc = pc;
    }


}
