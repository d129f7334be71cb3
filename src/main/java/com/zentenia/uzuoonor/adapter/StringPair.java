/*
 * Holds two mutable strings, first and second, which stay null until set, together with a fixed
 * reference to the AccountDetailAdapter passed to the constructor.
 */
package com.zentenia.uzuoonor.adapter;

class StringPair {

    private String first, second;

    final AccountDetailAdapter owner;

    StringPair(AccountDetailAdapter owner) {
        this.owner = owner;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

}
