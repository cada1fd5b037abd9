# Subjects and their categories (getSubjectCategoryList, getSubjectList): the app keeps them in its
# database with a version and asks with the version it has; an up-to-date app gets no list.
from server import LOADERS, METHODS


def load(st, data, now):
    st.subjects_version = data.get('subjectsVersion', 1)


LOADERS.append(load)


def version_of(req):
    try:
        return int(req.arg('version', 0))
    except (TypeError, ValueError):
        return 0


def m_get_subject_category_list(st, req):
    mine = version_of(req)
    rows = [] if mine >= st.subjects_version else [{'id': c['id'], 'name': c['name']} for c in st.categories]
    return '', {'listInfo': {'version': st.subjects_version, 'insertList': rows}}


def m_get_subject_list(st, req):
    category = req.text('subjectCategoryId')
    rows = [] if version_of(req) >= st.subjects_version else [
        {'id': s['id'], 'name': s['name'], 'category': s.get('category')}
        for s in st.subjects.values() if s.get('category') == category]
    return '', {'listInfo': {'version': st.subjects_version, 'insertList': rows}}


METHODS['getSubjectCategoryList'] = (False, m_get_subject_category_list)
METHODS['getSubjectList'] = (False, m_get_subject_list)
