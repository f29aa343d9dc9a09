/*
 * Holds one emoji's path and whether it is selected, initially unselected.
 */
package evvavik.wwephotoeditor.photoeditor.android.objects;

public class EmojiObject {
    public String emoji_path;
    public boolean isSelected;

    public EmojiObject() {
        this.isSelected = false;
    }
}
