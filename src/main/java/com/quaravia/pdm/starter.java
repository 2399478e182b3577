package com.quaravia.pdm;

/** The app's Starter service module: nothing runs through it. */
public class starter {
}
