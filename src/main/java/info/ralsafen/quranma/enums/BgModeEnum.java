/*
 * Enumerates the three background modes: Night, CustomColor and White.
 */
package info.ralsafen.quranma.enums;

public enum BgModeEnum {
    Night,
    CustomColor,
    White
}
