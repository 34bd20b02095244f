package galrifen.smartymanphotoeditor.TextDemo;

/**
 * Lets the screen take the sticker being edited out of edit mode, for example before a capture.
 */
public interface OnTouch {

    void removeBorder();
}
