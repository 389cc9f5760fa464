/*
 * Describes a list of configuration objects that exposes its members and can enable or disable all
 * of them at once.
 */
package zendeNia.similarity.data;

import java.util.List;

public interface IZendeNiaList extends IZendeNiaObject {
    List<? extends IZendeNiaObject> getList();
    public void selectAll(boolean t);
}
