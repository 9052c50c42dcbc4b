package com.example.knightsoftheword.ui.theme

import androidx.compose.material.Typography

/**
 * Material's default text styles.
 */
val Typography = Typography()
