package com.bralario.read.module.parent.model.entity;

import java.io.Serializable;

/**
 * 孩子阅读统计中的一项。Serializable because StudyDataItem holds a list of them.
 */
public class ReadDataItem implements Serializable {

    private static final long serialVersionUID = -3304829196717485018L;
}
