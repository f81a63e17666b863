/*
 * Immutable pair of a word and its energy value, both fixed in the constructor.
 */
package com.bralario.read.module.student.model.entity;

/**
 * 收集到的词语和它的能量值。
 */
public class WordEnergy {

    private String word;//词语
    private int energy;//能量值

    public WordEnergy(String word, int energy) {
        this.word = word;
        this.energy = energy;
    }

    public String getWord() {
        return word;
    }

    public int getEnergy() {
        return energy;
    }
}
