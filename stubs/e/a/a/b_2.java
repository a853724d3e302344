// Multi-select dialog (replacement for an unserved library): one item, an id and its name.
package e.a.a;

public class b_2 {

    public final int id;
    public final String name;

    public b_2(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
