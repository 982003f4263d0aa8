// Stand-in for the host platform: the base of a document's client class (DC_X), whose
// package-private initRules(doc) and initRules(doc, vd) the host calls by reflection.
package so.kernel.client;

public class ClientDocument
{
}
