package com.fenralia.app.newsmodule.view

import android.graphics.Point

/**
 * One part of a share poster: its box on the poster (top left, lower right) and what it shows by
 * type: 1 a picture URL, 2 the title, 3 the QR code (a Bitmap), 4 a text, 5 a comment
 * (ShareCommentItem, split into user and text), 6 the comment's user, 7 a layout id, 8 a view.
 */
class PointView(var tlP: Point, var brP: Point, var type: Int, var value: Any?)
