/*
 * Stand-in for the ad SDK's AdRequest: an empty request, as Play builds it.
 */
package com.google.ads;

public class AdRequest {
}
