/*
 * Chooses a Material color palette from a dark-mode flag and wraps the given content in
 * MaterialTheme, together with the shared Typography and Shapes. The two palettes differ only in
 * error and onError. Because lightColors and darkColors set the palette's light or dark flag,
 * components still switch their defaults even where colors match.
 */
package com.example.knightsoftheword.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Used when darkTheme is false.
 */
private val LightColorPalette = lightColors(
    primary = Color(0xFF9C27B0),
    primaryVariant = Color(0xFF7B1FA2),
    secondary = Color(0xFFBDBDBD),
    secondaryVariant = Color(0xFF9E9E9E),
    surface = Color(0xFFBDBDBD),
    background = Color(0xFF9C27B0),
    error = Color(0xFFB00020),
    onPrimary = Color(0xFFFFFFFF),
    onSecondary = Color(0xFF000000),
    onSurface = Color(0xFF1C1B1F),
    onBackground = Color(0xFFFFFFFF),
    onError = Color(0xFFFFFFFF)
)

private val DarkColorPalette = darkColors(
    primary = Color(0xFF9C27B0),
    primaryVariant = Color(0xFF7B1FA2),
    secondary = Color(0xFFBDBDBD),
    secondaryVariant = Color(0xFF9E9E9E),
    surface = Color(0xFFBDBDBD),
    background = Color(0xFF9C27B0),
    error = Color(0xFFCF6679),
    onPrimary = Color(0xFFFFFFFF),
    onSecondary = Color(0xFF000000),
    onSurface = Color(0xFF1C1B1F),
    onBackground = Color(0xFFFFFFFF),
    onError = Color(0xFF000000)
)

/**
 * darkTheme defaults to the system setting read during composition, and a caller can pass a value
 * to force either palette.
 */
@Composable
fun KnightsOfTheWordTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
