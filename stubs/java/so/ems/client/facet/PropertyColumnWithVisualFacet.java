// Stand-in for the host platform: a column of a file list holding a property of each file, edited
// with the cell editor its facet builder makes.
package so.ems.client.facet;

import so.ems.client.facet.property.convertor.StringConvertor;
import so.i18n.IntlObj;
import un.adtcommons.client.ems.facets.ATDFacetBuilder;

public class PropertyColumnWithVisualFacet
{
	final String property;
	final IntlObj header;
	final StringConvertor convertor;
	final ATDFacetBuilder builder;

	public PropertyColumnWithVisualFacet( String property, String key, IntlObj header, StringConvertor convertor, ATDFacetBuilder builder )
	{
		this.property = property;
		this.header = header;
		this.convertor = convertor;
		this.builder = builder;
	}
}
