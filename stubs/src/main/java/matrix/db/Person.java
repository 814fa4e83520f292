// Stand-in for the PLM server's Java API (not the real library): a handle on a user; the in-memory
// database keeps users as their Person business objects (see Context.connect).
package matrix.db;

public class Person {

    public Person(String name) {
    }
}
