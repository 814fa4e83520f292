// Stand-in for the PLM server's Java API (not the real library): display settings, which the in-memory
// database has none of.
package matrix.db;

public class Visuals {
}
