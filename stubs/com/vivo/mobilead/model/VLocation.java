/* Stand-in for vivo's ad SDK, which no registry serves: only what VivoAds calls. */
package com.vivo.mobilead.model;

public class VLocation {
}
