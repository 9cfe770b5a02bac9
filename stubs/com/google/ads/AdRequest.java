package com.google.ads;

/**
 * Stand-in for the AdMob ad request, which no registry here serves. It carries
 * nothing.
 */
public class AdRequest {
}
