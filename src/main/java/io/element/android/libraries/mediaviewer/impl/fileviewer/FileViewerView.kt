/*
 * A stateless screen: a scaffold holds a top bar with the file name and a back button, above a
 * lazily built list of the lines. The caller supplies the lines and handles back.
 */
package io.element.android.libraries.mediaviewer.impl.fileviewer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import androidx.compose.material3.LocalTextStyle

/**
 * A file's [name] over its [lines], one text line each, in a monospaced font.
 */
@Composable
fun FileViewerView(
    name: String,
    lines: List<String>,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scaffold's padding is applied to the column so that the content is not drawn under the
    // scaffold's insets.
    Scaffold(modifier = modifier) { padding ->
        Column(Modifier.padding(padding)) {
            // The actions slot is left empty, so the bar shows no action icons.
            TopAppBar(title = name, navigationIcon = { BackButton(onClick = onBackClick) }, actions = {})
            // In a lazy list only the visible lines are composed, so a long file scrolls without
            // composing every row.
            LazyColumn(Modifier.padding(horizontal = 16.dp)) {
                // Rows are identified only by their position, and an empty list draws nothing
                // below the bar.
                items(lines) { line ->
                    Text(text = line, style = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace))
                }
            }
        }
    }
}
