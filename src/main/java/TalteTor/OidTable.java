package TalteTor;

import java.util.Hashtable;

/** Lookups in an OID-to-name table. */
class OidTable {
  static Object get(Hashtable table, String oid) {
    return table.get(oid);
  }

  static void put(Hashtable table, String oid, String name) {
    table.put(oid, name);
  }
}
