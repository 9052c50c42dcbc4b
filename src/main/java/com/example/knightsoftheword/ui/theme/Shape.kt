package com.example.knightsoftheword.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

/**
 * Radii grow 4, 8 and 12 dp from small to large.
 */
val Shapes = Shapes(
    // You can adjust these values to find the corner radius you prefer
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(12.dp)
)
