package com.philips.lighting.model;

/**
 * Stand-in for the Hue SDK type com.philips.lighting.model.PHBridgeResource; the project only names it in
 * listener signatures.
 */
public class PHBridgeResource
{
}
